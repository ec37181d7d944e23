/*
 * When the game is marked started in GameConfig, a joining player is added to the plugin's
 * freezers list, put in adventure mode and given a JoinFreezeRunnable that runs every 20 ticks.
 * The player's team file under plugins/Varo/Teams is then read to pick the Player1 or Player2
 * slot, that slot's Scoreboard flag and its stored remaining time. A KickRunnable counts down from
 * either the stored time or the full Spielzeit and is kept in kickrunnable, where GameQuitEvent
 * reads its count when the player leaves. If the slot's scoreboard flag is on, a ScoreBoardUpdater
 * refreshes the sidebar every second and is registered in KillScoreboard.scoreboardtimer so it can
 * be cancelled on quit.
 */
package de.quatevex.player;

import de.quatevex.GameConfig;
import de.quatevex.Main;
import de.quatevex.team.KillScoreboard;
import de.quatevex.team.ScoreBoardUpdater;
import de.quatevex.team.VaroTeam;
import de.quatevex.timer.JoinFreezeRunnable;
import de.quatevex.timer.KickRunnable;

import java.io.File;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitScheduler;

public class GameJoinEvent implements Listener {

	/**
	 * Holds the id of the most recently scheduled freeze task, and each join overwrites it, so the
	 * per-player ids are kept in JoinFreezeRunnable.taskid.
	 */
	static int task;

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();

		if (GameConfig.getConfig().getBoolean("Started")) {
			
			Main.getInstance().freezers.add(p);
			p.setGameMode(GameMode.ADVENTURE);

			JoinFreezeRunnable jfr = new JoinFreezeRunnable(p);
			BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
			// A delay of 0 and a period of 20 ticks run the freeze check at once and then about
			// once a second, at the normal 20 ticks per second.
			task = scheduler.scheduleSyncRepeatingTask(Main.getInstance(), jfr, 0, 20);
			// GameQuitEvent cancels the freeze task through the player's entry, so it must be set
			// right after scheduling.
			JoinFreezeRunnable.taskid.put(p, task);

			// Goes through the plugin's team list, and only a team whose UUID list holds the
			// joining player is handled.
			for (int i = 0; i < Main.getInstance().teams.size(); i++) {
				VaroTeam team = Main.getInstance().teams.get(i);
				if (team.getPlayers().contains(p.getUniqueId())) {
					File file = new File("plugins/Varo/Teams", team.getName() + ".yml");
					YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
					boolean on = false;
					// A UUID that matches the Player1 entry selects that slot, and any other team
					// member is treated as Player2.
					if (p.getUniqueId().equals(UUID.fromString(cfg.getString("Player1.UUID")))) {
						on = cfg.getBoolean("Player1.Scoreboard");
					}else {
						on = cfg.getBoolean("Player2.Scoreboard");
					}
					if (p.getUniqueId().equals(UUID.fromString(cfg.getString("Player1.UUID")))) {
						// A stored time other than 0 that differs from the full "Spielzeit" means a reconnect,
						// so the countdown resumes from the stored seconds. For example, with
						// Spielzeit 900 and stored 300, the countdown starts at 300 and the
						// message says 300 seconds remain.
						if (cfg.getInt("Player1.VerbleibeneZeit") != GameConfig.getConfig().getInt("Spielzeit") && cfg.getInt("Player1.VerbleibeneZeit") != 0) {
							int nochzeit = cfg.getInt("Player1.VerbleibeneZeit");
						
							
							KickRunnable k = new KickRunnable(p, cfg.getInt("Player1.VerbleibeneZeit"));
							// The id is written back into the runnable so that quit handling can
							// cancel the countdown through kr.task.
							k.task = scheduler.scheduleSyncRepeatingTask(Main.getInstance(), k, 0, 20);
							Main.getInstance().kickrunnable.put(p, k);

							if(on) {
								// Draws the sidebar at once, because the updater's first run is
								// delayed by 20 ticks.
								KillScoreboard.updateScoreboard(p);
							ScoreBoardUpdater sbu = new ScoreBoardUpdater(p);
							sbu.taskid = scheduler.scheduleSyncRepeatingTask(Main.getInstance(), sbu, 20, 20);

							KillScoreboard.scoreboardtimer.put(p, sbu);
							}

							e.setJoinMessage(Main.getInstance().pluginprefix + e.getPlayer().getName() + " ist reconnectet: " + nochzeit + " Sekunden verbleiben!");
						}
						// A stored 0 means a fresh start, so the countdown begins at the full
						// Spielzeit, for example 900 seconds, and the plain join message is used.
						if (cfg.getInt("Player1.VerbleibeneZeit") == 0) {
							KickRunnable k = new KickRunnable(p, GameConfig.getConfig().getInt("Spielzeit"));
							k.task = scheduler.scheduleSyncRepeatingTask(Main.getInstance(), k, 0, 20);
							Main.getInstance().kickrunnable.put(p, k);

							if(on) {
							// This branch makes no immediate draw, so the sidebar first appears
							// when the updater runs after 20 ticks.
							ScoreBoardUpdater sbu = new ScoreBoardUpdater(p);
							sbu.taskid = scheduler.scheduleSyncRepeatingTask(Main.getInstance(), sbu, 20, 20);
							
							
							KillScoreboard.scoreboardtimer.put(p, sbu);
							}
							
							e.setJoinMessage(Main.getInstance().pluginprefix + e.getPlayer().getName() + " hat den Server betreten!");

						}
					}else{
						// The same reconnect test as for Player1, read from the Player2 slot of
						// the team file.
						if (cfg.getInt("Player2.VerbleibeneZeit") != GameConfig.getConfig().getInt("Spielzeit") && cfg.getInt("Player2.VerbleibeneZeit") != 0) {
							int nochzeit = cfg.getInt("Player2.VerbleibeneZeit");
							
							
							KickRunnable k = new KickRunnable(p, cfg.getInt("Player2.VerbleibeneZeit"));
							k.task = scheduler.scheduleSyncRepeatingTask(Main.getInstance(), k, 0, 20);
							Main.getInstance().kickrunnable.put(p, k);
							
							if(on) {
								KillScoreboard.updateScoreboard(p);
							ScoreBoardUpdater sbu = new ScoreBoardUpdater(p);
							sbu.taskid = scheduler.scheduleSyncRepeatingTask(Main.getInstance(), sbu, 20, 20);

							KillScoreboard.scoreboardtimer.put(p, sbu);
							}

							e.setJoinMessage(Main.getInstance().pluginprefix + e.getPlayer().getName() + " ist reconnectet: " + nochzeit + " Sekunden verbleiben!");
						}
						// A fresh start for the Player2 slot, counting down from the full
						// Spielzeit.
						if (cfg.getInt("Player2.VerbleibeneZeit") == 0) {
							KickRunnable k = new KickRunnable(p, GameConfig.getConfig().getInt("Spielzeit"));
							k.task = scheduler.scheduleSyncRepeatingTask(Main.getInstance(), k, 0, 20);
							Main.getInstance().kickrunnable.put(p, k);

							if(on) {
							ScoreBoardUpdater sbu = new ScoreBoardUpdater(p);
							sbu.taskid = scheduler.scheduleSyncRepeatingTask(Main.getInstance(), sbu, 20, 20);

							KillScoreboard.scoreboardtimer.put(p, sbu);
							}
							
							e.setJoinMessage(Main.getInstance().pluginprefix + e.getPlayer().getName() + " hat den Server betreten!");
						}
					}
				}
			}
		}
		
	}
}
