// Stand-in of the Katalon Studio host: the project directory is the system property projectDir, else the working directory.
package com.kms.katalon.core.configuration

class RunConfiguration {
	static String getProjectDir() {
		System.getProperty('projectDir', System.getProperty('user.dir'))
	}
}
