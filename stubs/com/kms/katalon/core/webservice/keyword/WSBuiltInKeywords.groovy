// Stand-in of the Katalon Studio host: sends a web service request over HTTP and checks values.
package com.kms.katalon.core.webservice.keyword

import com.kms.katalon.core.testobject.RequestObject
import com.kms.katalon.core.testobject.ResponseObject

class WSBuiltInKeywords {
	static ResponseObject sendRequest(RequestObject request) {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.restUrl).openConnection()
		connection.requestMethod = request.restRequestMethod
		request.httpHeaderProperties.each { connection.setRequestProperty(it.name, it.value) }
		if (request.bodyContent != null) {
			connection.doOutput = true
			connection.outputStream.withWriter('UTF-8') { it << request.bodyContent.text }
		}
		int status = connection.responseCode
		InputStream stream = status < 400 ? connection.inputStream : connection.errorStream
		new ResponseObject(status, stream?.getText('UTF-8') ?: '')
	}

	/**
	 * This stub always throws on a mismatch, whereas Katalon applies the project's default failure
	 * handling, which can be set to continue.
	 */
	static boolean verifyMatch(String actualText, String expectedText, boolean isRegex) {
		if (isRegex ? !(actualText ==~ expectedText) : actualText != expectedText) {
			throw new RuntimeException("Actual text '${actualText}' and expected text '${expectedText}' are not matched")
		}
		true
	}
}
