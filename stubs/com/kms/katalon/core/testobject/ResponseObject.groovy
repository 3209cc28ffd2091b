// Stand-in of the Katalon Studio host: the status and text of a web service response.
package com.kms.katalon.core.testobject

import groovy.transform.TupleConstructor

@TupleConstructor
class ResponseObject {
	int statusCode
	String responseText
}
