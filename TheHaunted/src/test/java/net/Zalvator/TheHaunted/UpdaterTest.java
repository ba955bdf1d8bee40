/*
 * Tests the plugin's update check against a local HTTPS site reached through a small CONNECT
 * proxy. The key pair for plugin-host.example is made once per class. Each test starts the site
 * and the proxy, which are closed after it. server() publishes version.txt and builds a StandIn
 * that goes through the proxy and is handed the key file as its trust store. The started server
 * prints the outcome, and the tests check it together with the plugin jar left in the run folder.
 */
package net.Zalvator.TheHaunted;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * The updater's site, served over HTTPS on this machine, behind the proxy the stand-in server goes
 * through; the stand-in trusts the site's certificate.
 */
public class UpdaterTest {
	/** The site's key and certificate, for plugin-host.example. */
	private static final Path KEYS = Paths.get(System.getProperty("runs.dir"), "site.p12");
	/**
	 * Maps a request path to its body; tests add or remove entries before the server runs, and a
	 * missing path gives 404.
	 */
	private final Map<String, byte[]> site = new HashMap<String, byte[]>();
	/**
	 * The served update; after a successful update the plugin jar in the run folder must equal
	 * these bytes.
	 */
	private final byte[] jar = "the newer jar".getBytes(StandardCharsets.UTF_8);
	private HttpsServer https;
	private ServerSocket proxy;

	@BeforeClass
	public static void keys() throws Exception {
		Files.createDirectories(KEYS.getParent());
		// keytool refuses an alias that already exists, so a key store left from an earlier run is
		// removed first.
		Files.deleteIfExists(KEYS);
		// The SAN entry carries the host name the HTTPS client checks, and the password matches
		// the trustStorePassword that StandIn.run passes.
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-keystore", KEYS.toString(), "-storetype", "PKCS12", "-storepass", "changeit", "-alias", "site", "-keyalg", "RSA",
				"-dname", "CN=plugin-host.example", "-ext", "SAN=dns:plugin-host.example").inheritIO().start();
		assertEquals(0, keytool.waitFor());
	}

	@Before
	public void serve() throws Exception {
		site.put("/TheHaunted/changes.txt", "Faster shards\nNew sounds\n".getBytes(StandardCharsets.UTF_8));
		site.put("/TheHaunted/plugin/TheHaunted.jar", jar);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(KEYS)) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(keys, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// Only key managers are given, so the site presents its certificate and does not ask the
		// client for one.
		tls.init(managers.getKeyManagers(), null, null);
		// Port 0 takes any free port, which tunnel() reads back from getAddress().
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// The tunnelled client still names plugin-host.example in its Host header. Other
				// hosts get 404, as do unknown paths.
				byte[] body = "plugin-host.example".equals(ex.getRequestHeaders().getFirst("Host")) ? site.get(ex.getRequestURI().getPath()) : null;
				// A length of -1 sends a 404 with no body.
				ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					ex.getResponseBody().write(body);
				}
				ex.close();
			}
		});
		https.start();
		proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		// accept() blocks, so the proxy loop runs on its own thread.
		new Thread() {
			public void run() {
				tunnel();
			}
		}.start();
	}

	/** Answers each CONNECT with a tunnel to the site, until the proxy is closed. */
	private void tunnel() {
		try {
			while (true) {
				Socket client = proxy.accept();
				InputStream in = client.getInputStream();
				// the request ends with a blank line
				for (int end = 0, c; end < 4 && (c = in.read()) >= 0;) {
					// Counts consecutive CR or LF bytes, resetting on any other byte; the four
					// bytes of "\r\n\r\n" ending the headers reach 4.
					end = c == '\r' || c == '\n' ? end + 1 : 0;
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				Socket server = new Socket("127.0.0.1", https.getAddress().getPort());
				// Bytes after the headers are already in the TLS handshake, so the same stream is
				// piped on. One pipe per direction carries both sides of the session.
				pipe(in, server.getOutputStream());
				pipe(server.getInputStream(), client.getOutputStream());
			}
		} catch (IOException closed) {
		}
	}

	/**
	 * Copies on its own thread until the source ends, then closes the destination so the other
	 * side sees the end.
	 */
	private static void pipe(final InputStream from, final OutputStream to) {
		new Thread() {
			public void run() {
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = from.read(buf)) > 0;) {
						to.write(buf, 0, n);
					}
					to.close();
				} catch (IOException closed) {
				}
			}
		}.start();
	}

	@After
	public void stop() throws IOException {
		// Closing the proxy makes accept() throw, which ends the tunnel thread; stop(0) does not
		// wait for open exchanges.
		proxy.close();
		https.stop(0);
	}

	private StandIn server(String version, String settings) throws Exception {
		// version.txt must be in place before the server starts, since the check runs during
		// enable.
		site.put("/TheHaunted/version.txt", version.getBytes(StandardCharsets.UTF_8));
		return new StandIn().proxy(proxy.getLocalPort(), KEYS).file("plugins/TheHaunted/settings.yml", settings);
	}

	private StandIn server(String version, boolean autoupdating) throws Exception {
		// Six players are needed to start, so no round begins while the server runs.
		return server(version, "players-need-to-start: 6\nsword-effects: true\nautoupdating: " + autoupdating + "\n");
	}

	@Test
	public void newerVersionIsDownloadedAndReloadedOnceEnableIsDone() throws Exception {
		StandIn server = server("2.4", true);
		String out = server.run("");
		// The achievement-file message comes before the update notice, so the check runs after the
		// rest of enable. The reload is asked before the success message and changelog, whose
		// lines come from changes.txt.
		StandIn.assertInOrder(out, "[TheHaunted] Achievement-File created", "New Version Found of TheHaunted");
		assertTrue(out, out.contains("§eNew Version Found of TheHaunted\n§cLatestVersion: 2.4\n§cYourVersion: 2.3\n* reload asked\n"
				+ "§aTheHaunted successfully Updated to 2.4\n§aChangeLog:\n§aFaster shards\n§aNew sounds\n"));
		assertArrayEquals(jar, Files.readAllBytes(server.dir.resolve("plugins/TheHaunted.jar")));
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception {
		// When the site's version equals the plugin's own (2.3), nothing is downloaded.
		String out = server("2.3", true).run("");
		assertTrue(out, out.contains("§aThe Plugin is UptoDate, Yaaaaay!"));
		assertFalse(out, out.contains("New Version"));
	}

	@Test
	public void noAutoupdatingDownloadsNothing() throws Exception {
		StandIn server = server("2.4", false);
		String out = server.run("");
		assertFalse(out, out.contains("New Version") || out.contains("UptoDate"));
		// The jar must stay byte for byte the built one.
		assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("plugin.jar"))), Files.readAllBytes(server.dir.resolve("plugins/TheHaunted.jar")));
		// a settings.yml without the key: autoupdating is off by default
		server = server("2.4", "players-need-to-start: 6\n");
		out = server.run("");
		assertFalse(out, out.contains("New Version") || out.contains("Exception"));
		assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("plugin.jar"))), Files.readAllBytes(server.dir.resolve("plugins/TheHaunted.jar")));
	}

	@Test
	public void failedDownloadIsReported() throws Exception {
		// Without the jar the download gets a 404, so an error is printed and no reload is asked.
		site.remove("/TheHaunted/plugin/TheHaunted.jar");
		String out = server("2.4", true).run("");
		assertTrue(out, out.contains("§4FAILED TO DOWNLOAD THE LATEST VERSION!\nError: "));
		assertFalse(out, out.contains("reload asked"));
	}
}
