/*
 * Compares the plugin version with a remote version text and, when they differ and the
 * autoupdating setting is true, downloads a new jar over the plugin file and reloads the server.
 * getText returns a remote text as one string, or an empty string on any failure, which the
 * constructor checks before updating; getChanges returns the changelog as lines. Every check calls
 * getText again, so one start sends several requests.
 */
package net.Zalvator.TheHaunted;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class Updater {
    private static Plugin pluginToDisable = null;
	public Updater(Plugin pl) {
        Updater.pluginToDisable = pl;
        if(isUpToDate()) {
        	Bukkit.getConsoleSender().sendMessage("§aThe Plugin is UptoDate, Yaaaaay!");
        }
        // An unreachable site answers an empty version, which is no newer one.
        if(!isUpToDate() && !getText("https://plugin-host.example/TheHaunted/version.txt").isEmpty() && (boolean) SimpleConfig.get("autoupdating")) {
        	Bukkit.getConsoleSender().sendMessage("§eNew Version Found of TheHaunted");
        	Bukkit.getConsoleSender().sendMessage("§cLatestVersion: " + getText("https://plugin-host.example/TheHaunted/version.txt"));
        	Bukkit.getConsoleSender().sendMessage("§cYourVersion: " + Main.version + "");
        	update();
        }
	}
	public static boolean isUpToDate() {
		// Case-insensitive, so the remote text may differ from Main.version in letter case only.
		if(getText("https://plugin-host.example/TheHaunted/version.txt").equalsIgnoreCase(Main.version)) return true;
		return false;
	}
	
	public static String[] getChanges(String url) {
		try {
            // Starts with room for 10 lines and grows by 10 when full, e.g. the 11th line copies
            // the array to 20 slots; unused slots stay null, and update skips them.
            String[] result = new String[10];
            int id = 0;
            URL website = new URL(url);
            URLConnection connection = website.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                if (id == result.length) result = Arrays.copyOf(result, id + 10);
                result[id] = inputLine;
                id++;
            }
            in.close();
            return result;
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a read error, gives the single line Error,
            // which update prints as the changelog.
            return new String[]{"Error"};       
        }
	}
	public static String getText(String url) {
        try {
            URL website = new URL(url);
            URLConnection connection = website.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                // Lines are joined without separators, so 1.2 followed by a newline gives exactly
                // 1.2, and two lines a and b give ab.
                response.append(inputLine);
            }
            in.close();
            return response.toString();
        } catch (Exception e) {
            return ""; 
        }
	}
	public static void update() {
        try {
            URL url = new URL("https://plugin-host.example/TheHaunted/plugin/TheHaunted.jar");
            InputStream inputStream = new BufferedInputStream(url.openStream());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int n = 0;
            byte[] buffer = new byte[1024];
            // The whole jar is read into memory in 1024-byte chunks before the plugin file is
            // opened, so a failed download leaves that file as it was.
            while (-1 != (n = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, n);
            }
            outputStream.close();
            inputStream.close();
            byte[] response = outputStream.toByteArray();
            FileOutputStream fileStream = new FileOutputStream(new File("plugins/TheHaunted.jar"));
            fileStream.write(response);
            fileStream.close();
            // Bukkit.reload loads the new jar; the version shown afterwards is fetched again
            // rather than reused.
            Bukkit.reload();
            Bukkit.getConsoleSender().sendMessage("§aTheHaunted successfully Updated to " + getText("https://plugin-host.example/TheHaunted/version.txt"));
            Bukkit.getConsoleSender().sendMessage("§aChangeLog:");
            for(String change : getChanges("https://plugin-host.example/TheHaunted/changes.txt")) {
            	if(change != null) {
            		Bukkit.getConsoleSender().sendMessage("§a" + change + "");
            	}
            }
        } catch (Exception e) {
        	// Reached by any failure in the download, the write or the reload.
        	Bukkit.getConsoleSender().sendMessage("§4FAILED TO DOWNLOAD THE LATEST VERSION!");
        	Bukkit.getConsoleSender().sendMessage("Error: " + e.getMessage() + " [" + e.getLocalizedMessage() + "]");       
        }
	}
}
