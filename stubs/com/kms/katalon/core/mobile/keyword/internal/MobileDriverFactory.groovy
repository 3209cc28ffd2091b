// Stand-in of the Katalon Studio host: holds the driver that startApplication opened.
package com.kms.katalon.core.mobile.keyword.internal

import io.appium.java_client.AppiumDriver

class MobileDriverFactory {
	static AppiumDriver driver
}
