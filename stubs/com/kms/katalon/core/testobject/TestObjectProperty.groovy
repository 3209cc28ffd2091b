// Stand-in of the Katalon Studio host: a name and value, here an HTTP header.
package com.kms.katalon.core.testobject

import groovy.transform.TupleConstructor

@TupleConstructor
class TestObjectProperty {
	String name
	ConditionType condition
	String value
}
