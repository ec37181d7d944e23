/*
 * Writes the default config if none exists, then logs a reload notice once the file is present;
 * getConfig re-reads the file from disk on every call, so values are never cached.
 */
package de.quatevex;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class GameConfig {

	public static void Config() {
		Main.getInstance().saveDefaultConfig();
		File f = new File("plugins/Varo", "config.yml");
        if (f.exists()) {
            Bukkit.getConsoleSender().sendMessage(Main.getInstance().pluginprefix + ChatColor.GREEN
                    + "Config reloaded!");
        }

	}
	
	public static YamlConfiguration getConfig() {
        return YamlConfiguration.loadConfiguration(new File("plugins/Varo", "config.yml"));
    }
}
