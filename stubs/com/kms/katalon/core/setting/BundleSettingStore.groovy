// Stand-in of the Katalon Studio host: a plugin's settings, read from <projectDir>/settings/<id>.properties at each call.
package com.kms.katalon.core.setting

class BundleSettingStore {
	File file

	BundleSettingStore(String projectDir, String id, boolean isInternal) {
		file = new File(projectDir, "settings/${id}.properties")
	}

	String getString(String key, String defaultValue) {
		Properties properties = new Properties()
		if (file.exists()) {
			file.withInputStream { properties.load(it) }
		}
		properties.getProperty(key, defaultValue)
	}
}
