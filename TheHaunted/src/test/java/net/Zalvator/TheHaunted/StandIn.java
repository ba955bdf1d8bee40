package net.Zalvator.TheHaunted;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in server, in a JVM of its own, in a new empty folder under target/runs, with the
 * built TheHaunted.jar in its plugins folder, types the given console lines and returns all it
 * printed. The updater's site is reached through an HTTPS proxy on this machine: a closed port
 * unless a test serves one, with a trust store that holds the site's certificate.
 */
final class StandIn {
	/** Every point the game reads, one block apart, in the stand-in's world. */
	static final String POINTS = "Lobby: {world: world, x: 100.5, y: 64.0, z: 100.5, yaw: 0.0, pitch: 0.0}\n"
			+ "Sword: {world: world, x: 10.0, y: 64.0, z: 10.0}\n"
			+ "pos1: {world: world, x: 1.5, y: 64.0, z: 1.5, yaw: 90.0, pitch: 0.0}\n"
			+ "pos2: {world: world, x: 2.5, y: 64.0, z: 2.5, yaw: 90.0, pitch: 0.0}\n"
			+ "pos3: {world: world, x: 3.5, y: 64.0, z: 3.5, yaw: 90.0, pitch: 0.0}\n"
			+ "s1: {world: world, x: 20.0, y: 64.0, z: 20.0}\n"
			+ "s2: {world: world, x: 30.0, y: 64.0, z: 30.0}\n"
			+ "s3: {world: world, x: 40.0, y: 64.0, z: 40.0}\n";
	/** Two players start a round. */
	static final String SETTINGS = "players-need-to-start: 2\nsword-effects: true\nautoupdating: false\n";
	/**
	 * Alice (op) and Bob join, /start cuts the lobby countdown to 15 s, the 15 s freeze passes, the
	 * sword drops and Alice picks it up: she is the Haunted Player and Bob a survivor.
	 */
	static final String GAME = "join Alice\njoin Bob\nop Alice\nsay Alice /start\ntick 640\npickup Alice IRON_SWORD\n";

	/** The prefix of LobbyCountdown's messages, as its sources spell the section sign. */
	static final String LOBBY = "Â§8[Â§5TheÂ§8Haunted] ";
	/** The prefix of the other classes' messages. */
	static final String TAG = "§8[§5The§8Haunted] ";

	final Path dir;
	private int proxyPort;
	private String trustStore = System.getProperty("java.home") + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts";

	StandIn() throws IOException {
		Path runs = Paths.get(System.getProperty("runs.dir"));
		Files.createDirectories(runs);
		dir = Files.createTempDirectory(runs, "run");
		Files.createDirectories(dir.resolve("plugins"));
		Files.copy(Paths.get(System.getProperty("plugin.jar")), dir.resolve("plugins/TheHaunted.jar"));
		try (ServerSocket closed = new ServerSocket(0)) {
			proxyPort = closed.getLocalPort();
		}
	}

	/** A stand-in with the points and the two-player settings in place. */
	static StandIn arena() throws IOException {
		return new StandIn().file("plugins/TheHaunted/config.yml", POINTS).file("plugins/TheHaunted/settings.yml", SETTINGS);
	}

	StandIn file(String path, String text) throws IOException {
		Files.createDirectories(dir.resolve(path).getParent());
		Files.write(dir.resolve(path), text.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	/** The trust store's password is changeit, as the JDK's own. */
	StandIn proxy(int port, Path trustStore) {
		proxyPort = port;
		this.trustStore = trustStore.toString();
		return this;
	}

	String read(String path) throws IOException {
		return new String(Files.readAllBytes(dir.resolve(path)), StandardCharsets.UTF_8);
	}

	/** Fails unless out holds each part, one after the other. */
	static void assertInOrder(String out, String... parts) {
		int at = 0;
		for (String part : parts) {
			int found = out.indexOf(part, at);
			if (found < 0) {
				throw new AssertionError("missing after " + at + ": " + part + "\n" + out);
			}
			at = found + part.length();
		}
	}

	/** Types the lines, then stop, and returns what the server printed. */
	String run(String lines) throws Exception {
		Process server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Dhttps.proxyHost=127.0.0.1", "-Dhttps.proxyPort=" + proxyPort, "-Djavax.net.ssl.trustStore=" + trustStore,
				"-Djavax.net.ssl.trustStorePassword=changeit", "-jar", System.getProperty("server.jar"))
				.directory(dir.toFile()).redirectErrorStream(true).start();
		try (OutputStream in = server.getOutputStream()) {
			in.write((lines + "\nstop\n").getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream from = server.getInputStream()) {
			byte[] buf = new byte[8192];
			for (int n; (n = from.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		}
		if (!server.waitFor(60, TimeUnit.SECONDS)) {
			server.destroyForcibly();
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
