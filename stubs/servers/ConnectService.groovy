/*
 * Stand-in of the connect service that AccessToken logs in to: a POST with the right x-api-key and
 * JSON username and password gets a new random access token; a wrong key gets 403, a wrong login 401.
 */
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import groovy.json.JsonSlurper

class ConnectService {
	String apiKey, username, password
	final List<String> tokens = Collections.synchronizedList([])
	final HttpServer server

	ConnectService(int port, String apiKey, String username, String password) {
		this.apiKey = apiKey
		this.username = username
		this.password = password
		server = HttpServer.create(new InetSocketAddress(port), 0)
		server.createContext('/') { HttpExchange exchange -> handle(exchange) }
		server.start()
		println("connect service listening on http port ${port}")
	}

	void stop() {
		server.stop(0)
	}

	void handle(HttpExchange exchange) {
		Map body = exchange.requestMethod == 'POST' ? new JsonSlurper().parse(exchange.requestBody, 'UTF-8') as Map : [:]
		if (exchange.requestHeaders.getFirst('x-api-key') != apiKey) {
			Hub.reply(exchange, 403, [message: 'Forbidden'])
		} else if (body.username != username || body.password != password) {
			Hub.reply(exchange, 401, [message: 'Incorrect username or password.'])
		} else {
			String token = UUID.randomUUID().toString()
			tokens << token
			println("connect service: token for ${username}")
			Hub.reply(exchange, 200, [access_token: token, token_type: 'Bearer', expires_in: 3600])
		}
	}
}
