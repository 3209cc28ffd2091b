// Stand-in of the Katalon Studio host: a request body given as text.
package com.kms.katalon.core.testobject.impl

import groovy.transform.TupleConstructor

@TupleConstructor
class HttpTextBodyContent {
	String text
}
