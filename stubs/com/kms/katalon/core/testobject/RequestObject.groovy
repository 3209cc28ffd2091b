// Stand-in of the Katalon Studio host: what a web service request is made of.
package com.kms.katalon.core.testobject

import com.kms.katalon.core.testobject.impl.HttpTextBodyContent

class RequestObject {
	String objectId
	String restRequestMethod
	String restUrl
	List<TestObjectProperty> httpHeaderProperties = []
	HttpTextBodyContent bodyContent

	RequestObject(String objectId) {
		this.objectId = objectId
	}
}
