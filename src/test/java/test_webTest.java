/*
 * Runs test_web.main as a user would and checks the result text it prints. Most cases serve the
 * stubs/site pages, some edited, from an in-process HTTP server on a free port, and capture
 * standard output through run. Other cases use a closed port, a non-numeric port, or a child JVM
 * to read the exit status.
 */
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.testng.annotations.Test;

import com.sun.net.httpserver.HttpServer;

public class test_webTest {
	@Test
	public void matchingAboutTextPasses() throws IOException {
		// Replacing "" with "" leaves about.html unchanged, so the served pages should match.
		String out = check("", "");
		assertTrue(out.contains("TestResult: Passed\nReason: About Us link content matching"), out);
	}

	@Test
	public void changedAboutTextFails() throws IOException {
		String out = check("dummy text of", "dummy words of");
		assertTrue(out.contains("TestResult: Failed\nReason:Test Case Failed: About Us link content not matching"), out);
	}

	@Test
	public void aboutPageWithoutTheIdGivesItsReason() throws IOException {
		// Removing "PID-ab2-pg" from the about page must give the load-failure reason, not a
		// content mismatch.
		String out = check("PID-ab2-pg", "other");
		assertTrue(out.contains("TestResult: Failed\nReason: Not able to load Webpage, please check whether server is down"), out);
	}

	@Test
	public void serverDownGivesLaunchReason() throws IOException {
		int port;
		// Port 0 gets a free port, and closing the socket leaves nothing listening there.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		String out = run("127.0.0.1", String.valueOf(port));
		assertTrue(out.contains("TestResult: Failed\nReason: Not able to load Webpage please check whether server is down"), out);
	}

	@Test
	public void portThatIsNotANumberIsRefused() {
		expectThrows(NumberFormatException.class, () -> test_web.main(new String[] {"127.0.0.1", "eighty"}));
	}

	@Test
	public void oneArgumentPrintsUsageAndExits1() throws Exception {
		// A child JVM with the same java binary and class path lets the test read the exit status,
		// and merging stderr finds the usage text on either stream.
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "test_web", "127.0.0.1").redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(p.waitFor(), 1);
		assertTrue(out.contains("This Java programme expect two command line argument : <java binary> <ip> <port>"), out);
	}

	/** Serves stubs/site on a free port, with "from" replaced by "to" in about.html, and runs main on it. */
	static String check(String from, String to) throws IOException {
		byte[] index = Files.readAllBytes(Path.of("stubs/site/index.html"));
		byte[] about = Files.readString(Path.of("stubs/site/about.html")).replace(from, to).getBytes();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Any path ending in about.html gets the edited page, and every other path, including
			// "/", gets index.html.
			byte[] body = ex.getRequestURI().getPath().endsWith("about.html") ? about : index;
			ex.getResponseHeaders().set("Content-Type", "text/html");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			return run("127.0.0.1", String.valueOf(server.getAddress().getPort()));
		} finally {
			// Stopping in finally frees the port even when main throws.
			server.stop(0);
		}
	}

	/** Runs main as a user starts it and returns what it printed. */
	static String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			test_web.main(args);
		} finally {
			// Restoring in finally keeps later tests printing to the real stdout if main throws.
			System.setOut(out);
		}
		return printed.toString();
	}
}
