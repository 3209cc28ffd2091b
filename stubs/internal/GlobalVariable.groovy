// Stand-in of the Katalon Studio host: the execution profile, loaded from <projectDir>/profiles/default.properties.
package internal

import com.kms.katalon.core.configuration.RunConfiguration

class GlobalVariable {
	static Object Path_app_IOS, Path_app_ANDROID, appProjectName, name, UrlBS, UserNameBS, PasswordBS
	static Object choixDriver = ''

	static {
		File file = new File(RunConfiguration.getProjectDir(), 'profiles/default.properties')
		if (file.exists()) {
			Properties profile = new Properties()
			file.withInputStream { profile.load(it) }
			profile.each { key, value -> GlobalVariable."${key}" = value }
		}
	}
}
