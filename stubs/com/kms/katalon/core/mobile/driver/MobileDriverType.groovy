// Stand-in of the Katalon Studio host: the kinds of mobile driver.
package com.kms.katalon.core.mobile.driver

enum MobileDriverType {
	IOS_DRIVER, ANDROID_DRIVER
}
