/*
 * Starts a mobile app session for a Katalon keyword, either on the locally configured Appium
 * device or on a BrowserStack real device. Each keyword checks the executed browser name. When it
 * names the matching platform, the app is launched through Katalon's mobile keywords and that
 * driver is returned. Otherwise a capability set is built and a remote driver is opened against
 * the BrowserStack hub.
 */
package jalvelor

import com.kms.katalon.core.annotation.Keyword
import com.kms.katalon.core.configuration.RunConfiguration
import com.kms.katalon.core.mobile.keyword.MobileBuiltInKeywords
import com.kms.katalon.core.mobile.keyword.internal.MobileDriverFactory
import com.kms.katalon.core.setting.BundleSettingStore
import com.kms.katalon.core.webui.driver.DriverFactory

import internal.GlobalVariable

import io.appium.java_client.AppiumDriver
import io.appium.java_client.android.AndroidDriver
import io.appium.java_client.ios.IOSDriver

import org.openqa.selenium.remote.DesiredCapabilities

public class browserstack_Connect {

	/**
	 * Settings store for this plugin under the project directory; only the Android remote path
	 * reads bsUsername and bsPassword from it, defaulting each to an empty string.
	 */
	BundleSettingStore bundleSetting = new BundleSettingStore(RunConfiguration.getProjectDir(), 'com.jalvelor.browserstack_connect-keywords', true)

	@Keyword
	def IOS (String deviceNameIOS, def deviceOSIOS) {

		AppiumDriver<?> driver = null
		String currentBrowser = DriverFactory.getExecutedBrowser()
		System.out.println('Driver utilisé : '+DriverFactory.getExecutedBrowser())
		// Only the exact, case-sensitive text 'iOS' selects the local run; any other executed
		// browser falls through to BrowserStack.
		if( currentBrowser.contentEquals( 'iOS' ) ) {

			MobileBuiltInKeywords.startApplication(GlobalVariable.Path_app_IOS, false)
			System.out.println("lancement sur simulateur local")

			driver = MobileDriverFactory.getDriver()
			// Shared through GlobalVariable so later test steps can reuse this session.
			GlobalVariable.choixDriver = driver
			return driver
		} else {
			System.out.println("lancement sur mobile distant (browserstack)")
			DesiredCapabilities caps = new DesiredCapabilities()
			caps.setCapability('project', GlobalVariable.appProjectName)
			caps.setCapability('name', 'executed by' + ' : '+ GlobalVariable.name )
			caps.setCapability('platformName', 'IOS')
			// Seconds the remote session waits for a next command before Appium ends it.
			caps.setCapability('newCommandTimeout', 10)

			caps.setCapability('device', deviceNameIOS)
			caps.setCapability('os_version', deviceOSIOS)
			caps.setCapability('realMobile', true)
			// Unlike the Android keyword, project, app and credentials here come from
			// GlobalVariable rather than from arguments or bundle settings.
			caps.setCapability('app', GlobalVariable.UrlBS)

			// The credentials go into the user-info part of the hub URL, so authentication travels
			// with the URL itself.
			driver = new IOSDriver(new URL("https://"+ GlobalVariable.UserNameBS+":"+GlobalVariable.PasswordBS+"@hub-cloud.browserstack.com/wd/hub"), caps)
			GlobalVariable.choixDriver = driver

			return driver
		}
	}

	@Keyword
	def ANDROID (def deviceNameANDROID, def deviceOSANDROID, def bsURL, def projectName, def title) {

		AppiumDriver<?> driver = null
		String currentBrowser = DriverFactory.getExecutedBrowser()
		System.out.println('Driver utilisé : '+DriverFactory.getExecutedBrowser())

		if( currentBrowser.contentEquals( 'Android' ) ) {

			MobileBuiltInKeywords.startApplication(GlobalVariable.Path_app_ANDROID, false)
			System.out.println("lancement sur simulateur local")

			return MobileDriverFactory.getDriver()
		} else {
			System.out.println("lancement sur mobile distant (browserstack)")
			DesiredCapabilities caps = new DesiredCapabilities()
			caps.setCapability('project', projectName)
			caps.setCapability('name', title)
			caps.setCapability('platformName', 'Android')
			caps.setCapability('newCommandTimeout', 10)

			caps.setCapability('device', deviceNameANDROID)
			caps.setCapability('os_version', deviceOSANDROID)
			caps.setCapability('realMobile', true)
			caps.setCapability('app', bsURL)

			driver = new AndroidDriver(new URL("https://"+bundleSetting.getString("bsUsername", "") +":"+bundleSetting.getString("bsPassword", "") +"@hub-cloud.browserstack.com/wd/hub"), caps)

			return driver
		}
	}
}
