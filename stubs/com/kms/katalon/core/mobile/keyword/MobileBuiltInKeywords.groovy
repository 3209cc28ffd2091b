// Stand-in of the Katalon Studio host: starts the app on the local Appium server (system property appiumPort, default 4723).
package com.kms.katalon.core.mobile.keyword

import com.kms.katalon.core.appium.driver.AppiumDriverManager
import com.kms.katalon.core.mobile.driver.MobileDriverType
import com.kms.katalon.core.mobile.keyword.internal.MobileDriverFactory
import com.kms.katalon.core.webui.driver.DriverFactory
import org.openqa.selenium.remote.DesiredCapabilities

class MobileBuiltInKeywords {
	/**
	 * uninstallAfterCloseApp is ignored here, whereas Katalon uninstalls the app on close when it
	 * is true.
	 */
	static void startApplication(String appFile, boolean uninstallAfterCloseApp) {
		boolean iOS = DriverFactory.getExecutedBrowser() == 'iOS'
		DesiredCapabilities caps = new DesiredCapabilities()
		caps.setCapability('platformName', iOS ? 'iOS' : 'Android')
		caps.setCapability('app', appFile)
		URL url = new URL("http://localhost:${System.getProperty('appiumPort', '4723')}/wd/hub")
		MobileDriverFactory.driver = AppiumDriverManager.createMobileDriver(iOS ? MobileDriverType.IOS_DRIVER : MobileDriverType.ANDROID_DRIVER, caps, url)
	}
}
