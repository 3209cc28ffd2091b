/*
 * Starts the mobile app under test for Katalon keywords, either locally through Katalon's mobile
 * driver or on a Sauce Labs real device through a directly built Appium driver. Each keyword reads
 * the executed browser and the plugin settings on every call. It returns the AppiumDriver it
 * obtained. It returns null when a required setting is empty, because markFailed records the
 * failure without stopping the test.
 */
package com.jalvelor

import com.kms.katalon.core.annotation.Keyword
import com.kms.katalon.core.configuration.RunConfiguration
import com.kms.katalon.core.mobile.keyword.MobileBuiltInKeywords
import com.kms.katalon.core.mobile.keyword.internal.MobileDriverFactory
import com.kms.katalon.core.setting.BundleSettingStore
import com.kms.katalon.core.util.KeywordUtil
import com.kms.katalon.core.webui.driver.DriverFactory
import io.appium.java_client.AppiumDriver
import io.appium.java_client.android.AndroidDriver
import io.appium.java_client.ios.IOSDriver
import org.openqa.selenium.remote.DesiredCapabilities

public class sauceLabsConnect {

	/**
	 * Values are fetched inside each keyword, so a settings change is seen by later calls on the
	 * same instance.
	 */
	BundleSettingStore bundleSetting = new BundleSettingStore(RunConfiguration.getProjectDir(), 'com.jalvelor.sauceLabsConnect-keywords', true)

	@Keyword
	def IOS(deviceName, deviceVersion, slURL, projectName, title) {
		AppiumDriver driver = null
		String currentBrowser = DriverFactory.getExecutedBrowser()
		// A case-sensitive match on iOS picks the local simulator. Any other executed browser goes
		// to Sauce Labs.
		if (currentBrowser.contentEquals("iOS")) {
			String appIOSPath = bundleSetting.getString('appIOSPath', '')
			if(appIOSPath == '') {
				// markFailed does not halt execution, so the method goes on and returns a null
				// driver.
				KeywordUtil.markFailed('The application path is missing in the SauceLabs Connect plugin settings')
			} else {
				MobileBuiltInKeywords.startApplication(appIOSPath, false)
				// startApplication opens the local session, and the driver is then taken from
				// Katalon's factory so the caller receives that session.
				driver = MobileDriverFactory.getDriver()
			}
		} else {
			String slUsername = bundleSetting.getString('slUsername', '')
			String slPassword = bundleSetting.getString('slPassword', '')

			if (slUsername == '' || slPassword == '') {
				KeywordUtil.markFailed('The username or AccessKey is not specified in the SauceLabs Connect plugin')
			} else {
				DesiredCapabilities caps = new DesiredCapabilities()
				caps.setCapability("project", projectName)
				caps.setCapability("name", title)
				caps.setCapability("platformName", "iOS")
				caps.setCapability("newCommandTimeout",10)
				caps.setCapability("deviceName", deviceName)
				// The deviceVersion argument becomes the Appium platformVersion capability.
				caps.setCapability("platformVersion", deviceVersion)
				caps.setCapability("realMobile", true)
				caps.setCapability("app", slURL)

				// The username and access key are sent as user info in the hub URL, on port 443.
				driver = new IOSDriver(new URL('https://'+ slUsername +':'+ slPassword +'@ondemand.saucelabs.com:443/wd/hub'), caps)
			}
		}
		return driver
	}

	@Keyword
	def ANDROID(deviceName, deviceVersion, slURL, projectName, title) {
		AppiumDriver driver = null
		String currentBrowser = DriverFactory.getExecutedBrowser()
		// Only an executed browser named exactly Android uses the local app path.
		if (currentBrowser.contentEquals("Android")) {
			String appAndroidPath = bundleSetting.getString('appAndroidPath', '')
			if(appAndroidPath == '') {
				KeywordUtil.markFailed('The application path is missing in the SauceLabs Connect plugin settings')
			} else {
				MobileBuiltInKeywords.startApplication(appAndroidPath, false)
				driver = MobileDriverFactory.getDriver()
			}
		} else {
			String slUsername = bundleSetting.getString('slUsername', '')
			String slPassword = bundleSetting.getString('slPassword', '')
			if (slUsername == '' || slPassword == '') {
				KeywordUtil.markFailed('The username or AccessKey is not specified in the SauceLabs Connect plugin')
			} else {
				DesiredCapabilities caps = new DesiredCapabilities()
				caps.setCapability("project", projectName)
				caps.setCapability("name", title)
				caps.setCapability("platformName", "Android")
				caps.setCapability("newCommandTimeout",10)
				caps.setCapability("deviceName", deviceName)
				caps.setCapability("platformVersion", deviceVersion)
				caps.setCapability("realMobile", true)
				caps.setCapability("app", slURL)
				driver = new AndroidDriver(new URL('https://'+ slUsername +':'+ slPassword +'@ondemand.saucelabs.com:443/wd/hub'), caps)
			}
		}
		// Null means the path or credential check failed.
		return driver
	}
}
