import com.jalvelor.browserstackConnect
import com.jalvelor.sauceLabsConnect
import dino.textReturn
import internal.GlobalVariable
import io.appium.java_client.android.AndroidDriver
import io.appium.java_client.ios.IOSDriver
import jalvelor.browserstack_Connect
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import servers.ConnectService
import servers.Hub
import ws.braderex.AccessToken

import static org.junit.Assert.*

// Calls the keywords as the host does, against the hub and connect stand-ins started in-process.
class KeywordsTest {
	// Setting store ids: settings() writes each to settings/<id>.properties under projectDir,
	// where BundleSettingStore reads it.
	static final String BS = 'com.jalvelor.browserstackConnect-keywords'
	static final String SL = 'com.jalvelor.sauceLabsConnect-keywords'
	// As a ClassRule the folder lives for the whole class, and start makes its path the
	// projectDir.
	@ClassRule public static TemporaryFolder project = new TemporaryFolder()
	static Hub cloud, local
	static ConnectService connect

	@BeforeClass
	static void start() {
		// This must be set before GlobalVariable is first used, because its static block reads the
		// profile from projectDir only once.
		System.setProperty('projectDir', project.root.path)
		cloud = new Hub(443, true)
		// Port 0 lets the system pick a free port, and appiumPort hands that port to
		// startApplication.
		local = new Hub(0, false)
		System.setProperty('appiumPort', local.port as String)
		Map env = System.getenv()
		connect = new ConnectService(new URL(env.URL_APIGATEWAY_BRADEREX).port, env.API_KEY_BRADEREX, env.USERNAME_BRADEREX, env.PASSWORD_BRADEREX)
	}

	@AfterClass
	static void stop() {
		[cloud, local, connect]*.stop()
	}

	// Overwrites the whole file, so keys from an earlier test are dropped. An empty map gives an
	// empty file, so every getString returns its default.
	static void settings(String id, Map values) {
		File file = new File(project.root, "settings/${id}.properties")
		file.parentFile.mkdirs()
		file.text = values.collect { key, value -> "${key}=${value}" }.join('\n')
	}

	static void browser(String name) {
		System.setProperty('executedBrowser', name)
	}

	// Gives null when this hub has no session under the driver's id, for example when the driver
	// was opened on the other hub.
	static Map session(Hub hub, driver) {
		hub.sessions[driver.sessionId.toString()]
	}

	@Test
	void browserstackConnectIOSOpensCloudSessionWithSettingsLogin() {
		settings(BS, [bsUsername: 'bs-user', bsPassword: 'bs-key'])
		// Lowercase 'ios' is not exactly 'iOS', so the keyword takes the cloud branch, not the
		// local one.
		browser('ios')
		def driver = new browserstackConnect().IOS('iPhone 14', '16', 'bs://app', 'Project', 'Title', 'portrait', '4g')
		assertTrue(driver instanceof IOSDriver)
		Map opened = session(cloud, driver)
		assertEquals('bs-user', opened.user)
		// subMap compares only these keys, so extra capabilities the keyword adds do not affect
		// the result.
		assertEquals([device: 'iPhone 14', os_version: '16', platformName: 'IOS', app: 'bs://app', 'browserstack.networkProfile': '4g'],
			opened.capabilities.subMap(['device', 'os_version', 'platformName', 'app', 'browserstack.networkProfile']))
	}

	@Test
	void browserstackConnectANDROIDOpensCloudAndroidSession() {
		settings(BS, [bsUsername: 'bs-user', bsPassword: 'bs-key'])
		// 'iOS' is not the ANDROID keyword's platform, so this call also goes to the cloud hub.
		browser('iOS')
		def driver = new browserstackConnect().ANDROID('Pixel 7', '13', 'bs://app', 'Project', 'Title', 'portrait', '4g')
		assertTrue(driver instanceof AndroidDriver)
		assertEquals('Android', session(cloud, driver).capabilities.platformName)
	}

	@Test
	void sauceLabsConnectIOSReturnsCloudDriver() {
		settings(SL, [slUsername: 'sl-user', slPassword: 'sl-key'])
		browser('Android')
		def driver = new sauceLabsConnect().IOS('iPhone 14', '16', 'storage:app', 'Project', 'Title')
		assertTrue(driver instanceof IOSDriver)
		Map opened = session(cloud, driver)
		assertEquals('sl-user', opened.user)
		assertEquals([deviceName: 'iPhone 14', platformVersion: '16', platformName: 'iOS'], opened.capabilities.subMap(['deviceName', 'platformVersion', 'platformName']))
	}

	@Test
	void sauceLabsConnectANDROIDReturnsCloudDriver() {
		settings(SL, [slUsername: 'sl-user', slPassword: 'sl-key'])
		browser('iOS')
		def driver = new sauceLabsConnect().ANDROID('Pixel 7', '13', 'storage:app', 'Project', 'Title')
		assertTrue(driver instanceof AndroidDriver)
		assertEquals('Android', session(cloud, driver).capabilities.platformName)
	}

	@Test
	void browserstack_ConnectIOSSharesCloudDriverThroughGlobalVariable() {
		// GlobalVariable fields are static, so these values stay set for later tests in this
		// class.
		GlobalVariable.UserNameBS = 'profile-user'
		GlobalVariable.PasswordBS = 'profile-key'
		GlobalVariable.UrlBS = 'bs://profile-app'
		browser('Android')
		def driver = new browserstack_Connect().IOS('iPhone 14', '16')
		// choixDriver starts as '' in the stub, and the keyword puts the driver it opened there.
		assertSame(driver, GlobalVariable.choixDriver)
		Map opened = session(cloud, driver)
		assertEquals('profile-user', opened.user)
		assertEquals('bs://profile-app', opened.capabilities.app)
	}

	@Test
	void browserstack_ConnectANDROIDUsesBundleLogin() {
		// This class reads a differently cased id than BS, so it needs its own settings file.
		settings('com.jalvelor.browserstack_connect-keywords', [bsUsername: 'bundle-user', bsPassword: 'bundle-key'])
		browser('iOS')
		def driver = new browserstack_Connect().ANDROID('Pixel 7', '13', 'bs://app', 'Project', 'Title')
		assertTrue(driver instanceof AndroidDriver)
		assertEquals('bundle-user', session(cloud, driver).user)
	}

	@Test
	void textReturnDrawsFromZeroToBelowBound() {
		// Missing any of 0, 1 or 2 in 60 draws is very unlikely. The Set comparison also fails if
		// any value falls outside that range.
		assertEquals([0, 1, 2] as Set, (1..60).collect { new textReturn().randomNumber1(3) } as Set)
		assertEquals(['0', '1', '2'] as Set, (1..60).collect { new textReturn().randomNumber(3) } as Set)
	}

	@Test
	void accessTokenReturnsIssuedToken() {
		PrintStream out = System.out
		ByteArrayOutputStream log = new ByteArrayOutputStream()
		// Captures stdout so the test can check that the token is never printed.
		System.out = new PrintStream(log, true)
		String token
		try {
			token = new AccessToken().getAccessToken()
		} finally {
			// Restored in finally, so a failing call does not leave stdout redirected.
			System.out = out
		}
		// last() is the token the service issued most recently, which is the one for this call.
		assertEquals(connect.tokens.last(), token)
		assertFalse(log.toString(), log.toString().contains(token))
	}

	@Test
	void accessTokenFailsOnWrongLogin() {
		// The service reads password at each request, so the next login gets 401.
		connect.password = 'other'
		try {
			new AccessToken().getAccessToken()
			fail('a wrong login must fail')
		} catch (RuntimeException e) {
			assertTrue(e.message, e.message.contains("'401'"))
		} finally {
			// Restored so that the other token test passes whatever order JUnit runs the tests in.
			connect.password = System.getenv('PASSWORD_BRADEREX')
		}
	}

	@Test
	void localBranchWhenBrowserIsExactlyThePlatform() {
		// Only app paths are set, because the local branch needs no login.
		settings(BS, [appIOSPath: '/apps/bs.ipa'])
		settings(SL, [appAndroidPath: '/apps/sl.apk'])
		GlobalVariable.Path_app_IOS = '/apps/profile.ipa'

		browser('iOS')
		new browserstackConnect().IOS('iPhone 14', '16', 'bs://app', 'Project', 'Title', 'portrait', '4g')
		// This IOS call's driver is not kept, so the session is found by order. [:] is a
		// LinkedHashMap, so last() is the newest session.
		assertEquals([platformName: 'iOS', app: '/apps/bs.ipa'], local.sessions.values().last().capabilities)
		def profileDriver = new browserstack_Connect().IOS('iPhone 14', '16')
		// The profile keyword takes its local app path from GlobalVariable.Path_app_IOS, not from
		// the settings file.
		assertEquals('/apps/profile.ipa', session(local, profileDriver).capabilities.app)

		browser('Android')
		def driver = new sauceLabsConnect().ANDROID('Pixel 7', '13', 'storage:app', 'Project', 'Title')
		assertEquals([platformName: 'Android', app: '/apps/sl.apk'], session(local, driver).capabilities)
		// No Authorization header reached the local hub, so the recorded user is null.
		assertNull(session(local, driver).user)
	}

	@Test
	void browserstackConnectStopsOnEmptyPathOrLogin() {
		settings(BS, [:])
		browser('iOS')
		// With 'iOS' the local branch runs and stops on the missing appIOSPath through
		// markErrorAndStop's RuntimeException.
		def e = assertThrows(RuntimeException) { new browserstackConnect().IOS('d', '1', 'bs://app', 'P', 'T', 'portrait', '4g') }
		assertTrue(e.message.contains('application path is missing'))
		browser('Android')
		// With 'Android' the cloud branch runs and stops on the missing login instead.
		e = assertThrows(RuntimeException) { new browserstackConnect().IOS('d', '1', 'bs://app', 'P', 'T', 'portrait', '4g') }
		assertTrue(e.message.contains('username or AccessKey'))
	}

	@Test
	void sauceLabsConnectReturnsNullOnEmptyPathOrLogin() {
		settings(SL, [:])
		browser('iOS')
		// sauceLabsConnect reports the same two cases by returning null instead of throwing.
		assertNull(new sauceLabsConnect().IOS('d', '1', 'storage:app', 'P', 'T'))
		browser('Android')
		assertNull(new sauceLabsConnect().IOS('d', '1', 'storage:app', 'P', 'T'))
	}
}
