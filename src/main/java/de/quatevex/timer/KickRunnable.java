/*
 * Counts down a player's remaining play time, broadcasting warnings and kicking the player when it
 * runs out. At zero it cancels its own task, kicks the player and writes a remaining time of 0
 * into the YAML file of every team that lists that player.
 */
package de.quatevex.timer;

import de.quatevex.Main;
import de.quatevex.team.VaroTeam;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class KickRunnable implements Runnable {
	Player p;
	public int task;
    public int count;
	public KickRunnable(Player p, int count) {
		this.p = p;
		this.count = count;
		
	}

	public void run() {
		// The decrement comes first, so a count of 31 gives a first announcement of 30, and the
		// kick happens on the 31st run.
		count--;
		if (count == 30 | count == 15 | count == 10 | count == 5 | count == 4 | count == 3 | count == 2) {
			Bukkit.broadcastMessage(Main.getInstance().pluginprefix + ChatColor.GOLD + p.getName() + ChatColor.DARK_AQUA + " wird in " + count + " sekunden gekickt!");
		}
		if (count == 1) {
			Bukkit.broadcastMessage(Main.getInstance().pluginprefix + ChatColor.GOLD + p.getName() + ChatColor.DARK_AQUA + " wird in " + "einer" + " sekunden gekickt!");

		}
		if (count == 0) {
			// Cancels its own task, whose id is set right after scheduling.
			Bukkit.getScheduler().cancelTask(task);
			p.kickPlayer(ChatColor.RED + "Deine Spielzeit wurde aufgebrauchst!");
			for (int i = 0; i < Main.getInstance().teams.size(); i++) {
				VaroTeam team = Main.getInstance().teams.get(i);
				if (team.getPlayers().contains(p.getUniqueId())) {
					File file = new File("plugins/Varo/Teams", team.getName() + ".yml");
					YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
					// Any team member whose UUID is not stored under Player1 is treated as
					// Player2.
					if (p.getUniqueId().equals(UUID.fromString(cfg.getString("Player1.UUID")))) {
						cfg.set("Player1.VerbleibeneZeit", 0);
					} else {
						cfg.set("Player2.VerbleibeneZeit", 0);
					}
					try {
						cfg.save(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}

	}

}
