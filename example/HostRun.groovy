import org.openqa.selenium.remote.RemoteWebDriver

// The host's part, as a Katalon test case does it: creates a keyword class by name and calls one keyword.
class HostRun {
	static void main(String[] args) {
		if (args.length < 3) {
			System.err.println('usage: example/run BROWSER CLASS KEYWORD ARGS...')
			System.exit(2)
		}
		System.setProperty('executedBrowser', args[0])
		System.setProperty('projectDir', new File('example').absolutePath)
		Object[] keywordArgs = args.drop(3).collect { String arg -> arg.isInteger() ? arg.toInteger() : arg }
		try {
			Object keywords = Class.forName(args[1]).getDeclaredConstructor().newInstance()
			Object result = keywords."${args[2]}"(*keywordArgs)
			println("returned: ${result}")
			if (result instanceof RemoteWebDriver) {
				println("session id: ${result.sessionId}")
			}
		} catch (Throwable e) {
			System.err.println("keyword failed: ${e}")
			System.exit(1)
		}
		System.exit(0)
	}
}
