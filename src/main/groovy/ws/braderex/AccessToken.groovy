/*
 * Logs in to a Cognito-backed connect service and returns the access token from its JSON reply.
 * The endpoint, API key and login fields come from environment variables. They are written into a
 * JSON body and sent as a POST with JSON headers through Katalon's web service keywords. The
 * status must match 200 before the reply is parsed.
 */
package ws.braderex

import com.kms.katalon.core.annotation.Keyword
import com.kms.katalon.core.configuration.RunConfiguration
import com.kms.katalon.core.setting.BundleSettingStore
import com.kms.katalon.core.testobject.ConditionType
import com.kms.katalon.core.testobject.RequestObject
import com.kms.katalon.core.testobject.TestObjectProperty
import com.kms.katalon.core.testobject.impl.HttpTextBodyContent
import com.kms.katalon.core.webservice.keyword.WSBuiltInKeywords

import groovy.json.JsonSlurper

public class AccessToken {

	@Keyword
	def getAccessToken() {

		// This store is only read to print its username; the request uses environment values
		// instead.
		BundleSettingStore bundleSetting = new BundleSettingStore(RunConfiguration.getProjectDir(),'ws.connect.braderex.AccessToken-keywords', true)
		println(bundleSetting.getString('username', ''))

		def xApiKey = System.getenv('API_KEY_BRADEREX')
		// Base and path are joined as-is, so any separating slash must sit in one of the two
		// variables.
		def urlApi = System.getenv('URL_APIGATEWAY_BRADEREX') + System.getenv('URI_SERVICECONNECT_BRADEREX')
		def username = System.getenv('USERNAME_BRADEREX')
		def password = System.getenv('PASSWORD_BRADEREX')
		def clientId = System.getenv('ID_CLIENT_BRADEREX')
		def redirectUri = System.getenv('URI_REDIRECT_BRADEREX')

		// Create request object for the Cognito connection
		def request = new RequestObject('connectCognito')

		request.setRestRequestMethod('POST')
		request.setRestUrl(urlApi)

		// Create header
		ArrayList HTTPHeader = new ArrayList()
		HTTPHeader.add(new TestObjectProperty('Content-Type', ConditionType.EQUALS, 'application/json'))
		HTTPHeader.add(new TestObjectProperty('Accept', ConditionType.EQUALS, 'application/json'))
		HTTPHeader.add(new TestObjectProperty('x-api-key', ConditionType.EQUALS, xApiKey))

		// Values are inserted as raw text, so each must already be valid inside a JSON string.
		def body = ''

		body += '{'
		body += '"username":"' + username + '",'
		body += '"password":"' + password + '",'
		body += '"clientId":"' + clientId + '",'
		body += '"redirectUri":"' + redirectUri + '"'
		body += '}'

		// the password is masked in the log
		println('contenu body avant envoi : '+ body.replace('"password":"' + password + '"', '"password":"****"'))

		request.setHttpHeaderProperties(HTTPHeader)
		request.setBodyContent(new HttpTextBodyContent(body))

		// Send request and get response
		def response = WSBuiltInKeywords.sendRequest(request)

		println('Status code : ' + (response.getStatusCode()).toString())

		def responseCode = response.getStatusCode()

		// Compared as text against '200'; the true argument makes the expected value a regular
		// expression.
		WSBuiltInKeywords.verifyMatch(responseCode.toString(), '200', true)
		// tokens are masked in the log
		println('Response body: '+ (response.getResponseText().replaceAll(/("\w*token"\s*:\s*")[^"]*"/, '$1****"')))

		def jsonSlurper = new JsonSlurper()
		def result = jsonSlurper.parseText(response.getResponseText())

		println('Access_Token : '+ (result['access_token'] == null ? null : '****'))

		// A reply without access_token gives null here, which Groovy turns into the string 'null'.
		return (result['access_token'].toString())
	}
}
