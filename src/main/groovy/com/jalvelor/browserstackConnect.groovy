/*
 * Starts the mobile app under test for Katalon keywords, either on a local simulator or on a
 * BrowserStack real device. The plugin's app paths and BrowserStack credentials are read from its
 * settings into fields when the class is created, along with the executed browser name. Each
 * keyword takes the local route when the executed browser matches its platform. Otherwise it
 * checks the credentials and passes the device details to launchApp, which builds the
 * capabilities and opens a remote driver.
 */
package com.jalvelor

import com.kms.katalon.core.annotation.Keyword
import com.kms.katalon.core.appium.driver.AppiumDriverManager
import com.kms.katalon.core.configuration.RunConfiguration
import com.kms.katalon.core.mobile.driver.MobileDriverType
import com.kms.katalon.core.mobile.keyword.MobileBuiltInKeywords
import com.kms.katalon.core.setting.BundleSettingStore
import com.kms.katalon.core.util.KeywordUtil
import com.kms.katalon.core.webui.driver.DriverFactory
import org.openqa.selenium.remote.DesiredCapabilities

public class browserstackConnect {

	/**
	 * Settings come from this plugin's bundle store in the project directory. Each getString below
	 * defaults to an empty string, which the keywords treat as not configured.
	 */
	BundleSettingStore bundleSetting = new BundleSettingStore(RunConfiguration.getProjectDir(), 'com.jalvelor.browserstackConnect-keywords', true)
	String appIOSPath = bundleSetting.getString('appIOSPath', '')
	String appAndroidPath = bundleSetting.getString('appAndroidPath', '')
	String bsUsername = bundleSetting.getString('bsUsername', '')
	String bsPassword = bundleSetting.getString('bsPassword', '')
	/**
	 * The executed browser is captured once, when the object is created, so every keyword on this
	 * instance compares against that value.
	 */
	String currentBrowser = DriverFactory.getExecutedBrowser()

	@Keyword
	def IOS(deviceName, deviceVersion, bsURL, projectName, title, deviceOrientation, networkProfile) {
		// contentEquals is case-sensitive, so only an executed browser named exactly iOS starts
		// the local app. Any other value, Android included, takes the cloud branch.
		if (currentBrowser.contentEquals("iOS")) {
			if(appIOSPath == '') {
				// markErrorAndStop halts the test at this point, so no application is started when
				// the path is empty.
				KeywordUtil.markErrorAndStop('The application path is missing in the BrowserStack Connect plugin settings')
			} else {
				KeywordUtil.logInfo("BrowserStack Connect Info : Local Simulator activated - IOS")
				MobileBuiltInKeywords.startApplication(appIOSPath, false)
			}
		} else {
			if (bsUsername == '' || bsPassword == '') {
				KeywordUtil.markErrorAndStop('The username or AccessKey is not specified in the BrowserStack Connect plugin')
			} else {
				KeywordUtil.logInfo("BrowserStack Connect Info : Cloud Device activated - IOS")
				launchApp(deviceName, deviceVersion, bsURL, projectName, title, deviceOrientation, networkProfile, "IOS")
			}
		}
	}

	@Keyword
	def ANDROID(deviceName, deviceVersion, bsURL, projectName, title, deviceOrientation, networkProfile) {
		// Only an executed browser named exactly Android uses the local app path. Every other
		// value sends the run to BrowserStack.
		if (currentBrowser.contentEquals("Android")) {
			if(appAndroidPath == '') {
				KeywordUtil.markErrorAndStop('The application path is missing in the BrowserStack Connect plugin settings')
			} else {
				KeywordUtil.logInfo("BrowserStack Connect Info : Local Simulator activated - ANDROID")
				MobileBuiltInKeywords.startApplication(appAndroidPath, false)
			}
		} else {
			if (bsUsername == '' || bsPassword == '') {
				KeywordUtil.markErrorAndStop('The username or AccessKey is not specified in the BrowserStack Connect plugin')
			} else {
				KeywordUtil.logInfo("BrowserStack Connect Info : Cloud Device activated - ANDROID")
				// The same launcher serves both platforms. The last argument selects the Android
				// driver type.
				launchApp(deviceName, deviceVersion, bsURL, projectName, title, deviceOrientation, networkProfile, "Android")
			}
		}
	}

	// Opens a BrowserStack cloud driver for either platform ("IOS" or "Android")
	def launchApp(deviceName, deviceVersion, bsURL, projectName, title, deviceOrientation, networkProfile, platformName) {

		DesiredCapabilities caps = new DesiredCapabilities()

		caps.setCapability("project", projectName)
		caps.setCapability("name", title)
		caps.setCapability("platformName", platformName)
		// Appium ends the session after 10 seconds without a new command.
		caps.setCapability("newCommandTimeout",10)
		caps.setCapability("device", deviceName)
		caps.setCapability("deviceOrientation", deviceOrientation)
		caps.setCapability("browserstack.networkProfile", networkProfile)
		caps.setCapability("browserstack.video", "true")
		caps.setCapability("os_version", deviceVersion)
		caps.setCapability("realMobile", true)
		caps.setCapability("app", bsURL)

		// The platform string is compared exactly against the two values the keywords pass in.
		if(platformName == "IOS") {
			// The username and access key are sent as user info in the hub URL to authenticate the
			// session.
			return AppiumDriverManager.createMobileDriver(MobileDriverType.IOS_DRIVER, caps, new URL('https://'+ bsUsername +':'+ bsPassword +'@hub-cloud.browserstack.com/wd/hub'))
		} else if(platformName == "Android") {
			return AppiumDriverManager.createMobileDriver(MobileDriverType.ANDROID_DRIVER, caps, new URL('https://'+ bsUsername +':'+ bsPassword +'@hub-cloud.browserstack.com/wd/hub'))
		}
		// Any platform string other than exactly IOS or Android reaches this line, and no driver
		// is created.
		return null
	}
}
