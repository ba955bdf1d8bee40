/*
 * Stores achievement data in plugins/TheHaunted/achievements.yml through one static YAML
 * configuration loaded when the class is first used; each setConfig writes the whole file at once.
 */
package net.Zalvator.TheHaunted;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SimpleAchievement {

	protected static File configFile = new File("plugins/TheHaunted/", "achievements.yml");
	/**
	 * A missing file loads as an empty configuration.
	 */
	protected static FileConfiguration configCfg = YamlConfiguration.loadConfiguration(configFile);

	public static void tryToCreateFile() throws InterruptedException{
		if (!configFile.exists()){

			// Saving the empty configuration creates the file; an IOException is only printed, so
			// the message below is skipped.
			saveConfig();

			if (configFile.exists()) System.out.println("[TheHaunted] Achievement-File created");

		}
	}

	public static void saveConfig(){
		try {
			configCfg.save(configFile);
		}
		catch (IOException ex) { ex.printStackTrace(); }
	}

	public static void setConfig(String path, Object value){
		configCfg.set(path, value);
		saveConfig();
	}

	public static Object get(String path){
		return configCfg.get(path);
	}

	public static void enableDefaultCopy(){
		configCfg.options().copyDefaults(true);

	}

}
