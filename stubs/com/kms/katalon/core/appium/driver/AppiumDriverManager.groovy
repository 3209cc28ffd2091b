// Stand-in of the Katalon Studio host: opens a real Appium driver of the given kind on the given hub.
package com.kms.katalon.core.appium.driver

import com.kms.katalon.core.mobile.driver.MobileDriverType
import io.appium.java_client.AppiumDriver
import io.appium.java_client.android.AndroidDriver
import io.appium.java_client.ios.IOSDriver
import org.openqa.selenium.Capabilities

class AppiumDriverManager {
	static AppiumDriver createMobileDriver(MobileDriverType type, Capabilities caps, URL url) {
		type == MobileDriverType.IOS_DRIVER ? new IOSDriver(url, caps) : new AndroidDriver(url, caps)
	}
}
