/*
 * Runs the game start countdown and announces it to every online player. At zero it starts a
 * play-time KickRunnable for each online player, marks the game as started in
 * plugins/Varo/config.yml and cancels itself through the static task id.
 */
package de.quatevex.timer;

import de.quatevex.GameConfig;
import de.quatevex.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public class StartRunnable implements Runnable {
	/**
	 * One above 30 because run decrements first, so the first run announces 30 seconds.
	 */
	int countdown = 30 + 1;
	public static int task;

	public void run() {
		countdown--;

		if (countdown == 30 || countdown == 20 || countdown == 10 || countdown == 5 || countdown == 4
				|| countdown == 3 || countdown == 2 || countdown == 1) {
			for (Player all : Bukkit.getOnlinePlayers()) {

				all.sendMessage(ChatColor.GREEN + "Varo beginnt in " + ChatColor.GOLD + countdown + ChatColor.GREEN
						+ " Sekunden!");
			}
		}
		if (countdown == 5) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				p.getWorld().setTime(0);
				p.getWorld().setThundering(false);
			}
		}
		if (countdown == 0) {
			for (Player all : Bukkit.getOnlinePlayers()) {
				all.playSound(all.getWorld().getWorldBorder().getCenter(), Sound.LEVEL_UP, 1, 1);
				KickRunnable k = new KickRunnable(all, GameConfig.getConfig().getInt("Spielzeit"));
				BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
				// Runs every 20 ticks, which is one second at the normal tick rate, starting
				// immediately. The id is stored before the first run, which happens on a later
				// server tick, so KickRunnable can cancel itself.
				k.task = scheduler.scheduleSyncRepeatingTask(Main.getInstance(), k, 0L, 20L);
				Main.getInstance().kickrunnable.put(all, k);
			}
			File file = new File("plugins/Varo", "config.yml");
			YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			cfg.set("Started", true);
			try {
				cfg.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bukkit.broadcastMessage(ChatColor.GREEN + "Varo beginnt! Viel Glück!");
			Bukkit.getScheduler().cancelTask(task);
		}
	}

}
