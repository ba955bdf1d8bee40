/*
 * Keeps the plugin settings in a YAML configuration loaded from plugins/TheHaunted/settings.yml
 * when the class is first used. tryToCreateConfig registers defaults and writes the file only when
 * it is missing, setConfig saves to disk after each change, and get reads a value by path.
 */
package net.Zalvator.TheHaunted;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SimpleConfig {
	protected static File configFile = new File("plugins/TheHaunted/", "settings.yml");
	protected static FileConfiguration configCfg = YamlConfiguration.loadConfiguration(configFile);
	
	public static void tryToCreateConfig() throws InterruptedException {
		  // Defaults apply on every start, also to keys an existing settings.yml lacks.
		  configCfg.addDefault("players-need-to-start",6);
		  configCfg.addDefault("sword-effects", true);
		  if(!configFile.exists()){
		    enableDefaultCopy();
		 
		    saveConfig();
		    if (configFile.exists()) System.out.println("[TheHaunted] Settings-File created");
		  } 
		}
	
	public static void saveConfig() {
		  try {
		    configCfg.save(configFile);
		  } catch (IOException e) {
		    e.printStackTrace();
		  }
	}
	
	   public static void setConfig(String path, Object value) {
		  configCfg.set(path, value);
		  saveConfig();
		}
	   
	   /**
	    * Falls back to a registered default when the path is unset, and gives null when there is
	    * none.
	    */
	   public static Object get(String path) {
		  return configCfg.get(path);
		}
	   
	   public static void enableDefaultCopy() {
		  configCfg.options().copyDefaults(true);
		}
	   
}
