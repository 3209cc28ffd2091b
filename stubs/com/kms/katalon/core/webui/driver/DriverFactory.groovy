// Stand-in of the Katalon Studio host: the executed browser is the system property executedBrowser, read at each call.
package com.kms.katalon.core.webui.driver

class DriverFactory {
	static String getExecutedBrowser() {
		System.getProperty('executedBrowser')
	}
}
