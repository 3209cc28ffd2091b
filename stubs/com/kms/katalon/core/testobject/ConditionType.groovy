// Stand-in of the Katalon Studio host: how a test object property matches.
package com.kms.katalon.core.testobject

enum ConditionType {
	EQUALS
}
