/*
 * Stand-in of a WebDriver hub: the local Appium server (http, no login) or the BrowserStack and
 * Sauce Labs device-cloud hubs (https with stubs/hub.p12, basic login). It opens and ends sessions
 * and keeps each session's user and capabilities.
 */
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import groovy.json.JsonOutput
import groovy.json.JsonSlurper

import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import java.security.KeyStore

class Hub {
	final Map<String, Map> sessions = Collections.synchronizedMap([:])
	final boolean login
	final HttpServer server

	Hub(int port, boolean login) {
		this.login = login
		if (login) {
			server = HttpsServer.create(new InetSocketAddress(port), 0)
			server.httpsConfigurator = new HttpsConfigurator(sslContext())
		} else {
			server = HttpServer.create(new InetSocketAddress(port), 0)
		}
		server.createContext('/wd/hub/session') { HttpExchange exchange -> handle(exchange) }
		server.start()
		println("hub listening on ${login ? 'https' : 'http'} port ${getPort()}")
	}

	int getPort() {
		server.address.port
	}

	void stop() {
		server.stop(0)
	}

	static SSLContext sslContext() {
		char[] password = 'changeit'.toCharArray()
		KeyStore keyStore = KeyStore.getInstance('PKCS12')
		new File(System.getProperty('hubKeystore', 'stubs/hub.p12')).withInputStream { keyStore.load(it, password) }
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
		keys.init(keyStore, password)
		SSLContext context = SSLContext.getInstance('TLS')
		context.init(keys.keyManagers, null, null)
		context
	}

	/**
	 * Any Basic credentials are accepted without a check, and only the user part is kept, unlike
	 * the device-cloud hubs, which reject a wrong user or key.
	 */
	void handle(HttpExchange exchange) {
		String authorization = exchange.requestHeaders.getFirst('Authorization')
		if (login && !authorization?.startsWith('Basic ')) {
			exchange.responseHeaders.add('WWW-Authenticate', 'Basic realm="hub"')
			reply(exchange, 401, [value: [error: 'unauthorized', message: 'login required']])
			return
		}
		String user = authorization ? new String(authorization.substring(6).decodeBase64(), 'UTF-8').split(':')[0] : null
		String id = exchange.requestURI.path.substring('/wd/hub/session'.length()).replace('/', '')
		// Only new session and delete session are handled, and every other request gets 404,
		// whereas a real WebDriver hub also serves commands under /session/{id}/.
		if (exchange.requestMethod == 'POST' && !id) {
			Map body = new JsonSlurper().parse(exchange.requestBody, 'UTF-8') as Map
			Map capabilities = body.desiredCapabilities ?: [:]
			id = UUID.randomUUID().toString()
			sessions[id] = [user: user, capabilities: capabilities]
			println("hub session ${id} for ${user}: ${capabilities}")
			reply(exchange, 200, [value: [sessionId: id, capabilities: capabilities]])
		} else if (exchange.requestMethod == 'DELETE' && sessions.remove(id)) {
			println("hub session ${id} ended")
			reply(exchange, 200, [value: null])
		} else {
			reply(exchange, 404, [value: [error: 'invalid session id', message: "no session ${id}"]])
		}
	}

	static void reply(HttpExchange exchange, int status, Map content) {
		byte[] bytes = JsonOutput.toJson(content).getBytes('UTF-8')
		exchange.responseHeaders.add('Content-Type', 'application/json; charset=utf-8')
		exchange.sendResponseHeaders(status, bytes.length)
		exchange.responseBody.withStream { it.write(bytes) }
	}
}
