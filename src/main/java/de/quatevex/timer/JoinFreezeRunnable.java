/*
 * Counts down a joining player's protection and announces it to everyone online, then makes the
 * player vulnerable. Each run lowers count by one. At zero it plays a sound, broadcasts, drops the
 * player from the plugin's freezers, switches them to survival and cancels its repeating task
 * through the shared taskid map.
 */
package de.quatevex.timer;

import de.quatevex.GameConfig;
import de.quatevex.Main;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class JoinFreezeRunnable implements Runnable {
	/**
	 * Starts one above the configured value because run decrements before checking, so with
	 * JoinFreeze 15 the first run announces 15.
	 */
	int count = GameConfig.getConfig().getInt("JoinFreeze") + 1;
	public static HashMap<Player, Integer> taskid = new HashMap<Player, Integer>();
	Player p;

	public JoinFreezeRunnable(Player p) {
		this.p = p;
	}

	public void run() {
		count = count - 1;
		if (count == 15 | count == 10 | count == 5 | count == 4 | count == 3 | count == 2) {
			for (Player all : Bukkit.getOnlinePlayers()) {
				all.sendMessage(Main.getInstance().pluginprefix + ChatColor.GOLD + p.getName() + ChatColor.DARK_AQUA + " §aist in " + ChatColor.GOLD + count + ChatColor.DARK_AQUA + " §aSekunden Verwundbar!");
			}
		}
		if (count == 1) {
			for (Player all : Bukkit.getOnlinePlayers()) {
				all.sendMessage(Main.getInstance().pluginprefix + ChatColor.GOLD + p.getName() + ChatColor.DARK_AQUA + " §aist in " + ChatColor.GOLD + "einer" + ChatColor.DARK_AQUA + " §aSekunde Verwundbar!");
			}
		}
		if (count == 0) {
			p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 0);
			Bukkit.broadcastMessage(ChatColor.AQUA + p.getName() + " §aist nun verwundbar!");
			Main.getInstance().freezers.remove(p);
			p.setGameMode(GameMode.SURVIVAL);
			// Stops the repetition through this player's entry in taskid.
			Bukkit.getScheduler().cancelTask(taskid.remove(p));
		}
	}

}
