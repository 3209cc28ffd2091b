// Starts the server stand-ins: the local Appium server, the device-cloud hubs on port 443 and the connect service.
package servers

class Start {
	static void main(String[] args) {
		new Hub(Integer.getInteger('appiumPort', 4723), false)
		new Hub(443, true)
		new ConnectService(new URL(System.getenv('URL_APIGATEWAY_BRADEREX')).port, System.getenv('API_KEY_BRADEREX'),
			System.getenv('USERNAME_BRADEREX'), System.getenv('PASSWORD_BRADEREX'))
	}
}
