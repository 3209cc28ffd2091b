// Stand-in of the Katalon Studio host: keyword log and failure marks; markErrorAndStop throws, so the keyword stops there.
package com.kms.katalon.core.util

class KeywordUtil {
	static void logInfo(String message) {
		println(message)
	}

	static void markFailed(String message) {
		println('FAILED: ' + message)
	}

	static void markErrorAndStop(String message) {
		throw new RuntimeException(message)
	}
}
