package net.Zalvator.TheHaunted;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** The updater's site, served on this machine as the HTTP proxy the stand-in server goes through. */
public class UpdaterTest {
	private final Map<String, byte[]> site = new HashMap<String, byte[]>();
	private final byte[] jar = "the newer jar".getBytes(StandardCharsets.UTF_8);
	private HttpServer proxy;

	@Before
	public void serve() throws Exception {
		site.put("/TheHaunted/changes.txt", "Faster shards\nNew sounds\n".getBytes(StandardCharsets.UTF_8));
		site.put("/TheHaunted/plugin/TheHaunted.jar", jar);
		proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				byte[] body = ex.getRequestURI().getHost().equals("plugin-host.example") ? site.get(ex.getRequestURI().getPath()) : null;
				ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					ex.getResponseBody().write(body);
				}
				ex.close();
			}
		});
		proxy.start();
	}

	@After
	public void stop() {
		proxy.stop(0);
	}

	private StandIn server(String version, boolean autoupdating) throws Exception {
		site.put("/TheHaunted/version.txt", version.getBytes(StandardCharsets.UTF_8));
		return new StandIn().proxy(proxy.getAddress().getPort()).file("plugins/TheHaunted/settings.yml",
				"players-need-to-start: 6\nsword-effects: true\nautoupdating: " + autoupdating + "\n");
	}

	@Test
	public void newerVersionIsDownloadedAndReloadedOnceEnableIsDone() throws Exception {
		StandIn server = server("2.4", true);
		String out = server.run("");
		StandIn.assertInOrder(out, "[TheHaunted] Achievement-File created", "New Version Found of TheHaunted");
		assertTrue(out, out.contains("§eNew Version Found of TheHaunted\n§cLatestVersion: 2.4\n§cYourVersion: 2.3\n* reload asked\n"
				+ "§aTheHaunted successfully Updated to 2.4\n§aChangeLog:\n§aFaster shards\n§aNew sounds\n"));
		assertArrayEquals(jar, Files.readAllBytes(server.dir.resolve("plugins/TheHaunted.jar")));
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception {
		String out = server("2.3", true).run("");
		assertTrue(out, out.contains("§aThe Plugin is UptoDate, Yaaaaay!"));
		assertFalse(out, out.contains("New Version"));
	}

	@Test
	public void noAutoupdatingDownloadsNothing() throws Exception {
		StandIn server = server("2.4", false);
		String out = server.run("");
		assertFalse(out, out.contains("New Version") || out.contains("UptoDate"));
		assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("plugin.jar"))), Files.readAllBytes(server.dir.resolve("plugins/TheHaunted.jar")));
	}

	@Test
	public void failedDownloadIsReported() throws Exception {
		site.remove("/TheHaunted/plugin/TheHaunted.jar");
		String out = server("2.4", true).run("");
		assertTrue(out, out.contains("§4FAILED TO DOWNLOAD THE LATEST VERSION!\nError: "));
		assertFalse(out, out.contains("reload asked"));
	}
}
