package net.Zalvator.TheHaunted;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SimpleConfig
{
  protected static File configFile = new File("plugins/TheHaunted/", "settings.yml");
  protected static FileConfiguration configCfg = YamlConfiguration.loadConfiguration(configFile);
  
  public static void tryToCreateConfig() throws InterruptedException{
    // Defaults are registered on every start, so get falls back to them for any key an existing
    // settings.yml lacks. The file is written only on first creation.
    // Empty by default, so no language is preset.
    configCfg.addDefault("game-language", "");
    configCfg.addDefault("autoupdating", false);
    // Default player count needed to start: 6.
    configCfg.addDefault("players-need-to-start", 6);
    configCfg.addDefault("sword-effects", true);
    if (!configFile.exists())
    {
      
      configCfg.options().header("AVAIABLE LANGUAGES: ");
      configCfg.options().copyHeader(true);

      // Without copyDefaults, save would write only explicitly set keys and drop these defaults.
      enableDefaultCopy();
      saveConfig();
      
      if (configFile.exists()) System.out.println("[TheHaunted] Settings-File created");
    }
  }
  
  public static void saveConfig()
  {
    try
    {
      configCfg.save(configFile);
    } catch (IOException ex) { ex.printStackTrace(); }
  }
  
  public static void setConfig(String path, Object value)
  {
    configCfg.set(path, value);
    saveConfig();
  }
  
  public static Object get(String path)
  {
    return configCfg.get(path);
  }
  
  public static void enableDefaultCopy()
  {
    configCfg.options().copyDefaults(true);

  }
}
