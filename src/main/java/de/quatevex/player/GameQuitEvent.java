/*
 * When a player quits during a started game, this saves the player's remaining countdown seconds
 * to the team file and stops the player's freeze and countdown tasks. The count comes from the
 * KickRunnable that GameJoinEvent stored in kickrunnable. The freeze task id comes from
 * JoinFreezeRunnable.taskid, which the join handler filled. The player's Player1 or Player2 slot
 * gets VerbleibeneZeit, and the next join reads that value to resume the countdown.
 */
package de.quatevex.player;

import de.quatevex.GameConfig;
import de.quatevex.Main;
import de.quatevex.team.VaroTeam;
import de.quatevex.timer.JoinFreezeRunnable;
import de.quatevex.timer.KickRunnable;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class GameQuitEvent implements Listener {

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();

		if (GameConfig.getConfig().getBoolean("Started")) {
			
			// A player without a KickRunnable (no team, or no countdown at join) has no time to
			// save. The count is read before the kick task is cancelled.
			KickRunnable kr = Main.getInstance().kickrunnable.get(p);
			int zeit = kr == null ? 0 : kr.count;

			// Only a player who is still in freezers has a freeze task to cancel, and removing the
			// taskid entry also drops the map's reference to the Player.
			if(Main.getInstance().freezers.contains(p)) {
				Main.getInstance().freezers.remove(p);
				// Cancels the player's own freeze task, which runs while the player is frozen.
				Bukkit.getScheduler().cancelTask(JoinFreezeRunnable.taskid.remove(p));
			}
			
			for (int i = 0; i < Main.getInstance().teams.size(); i++) {
				VaroTeam team = Main.getInstance().teams.get(i);
				// The kr check skips saving when no countdown was running, so any stored time
				// stays as it was.
				if (kr != null && team.getPlayers().contains(p.getUniqueId())) {
					File file = new File("plugins/Varo/Teams", team.getName() + ".yml");
					YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
					if (p.getUniqueId().equals(UUID.fromString(cfg.getString("Player1.UUID")))) {
						
						// A count of 300 is saved as 300, and the next join resumes from there; a
						// count of 0 is saved as 0, which the next join treats as a fresh start
						// with the full Spielzeit.
						if(zeit != 0) {
						cfg.set("Player1.VerbleibeneZeit", zeit);
						Bukkit.getScheduler().cancelTask(kr.task);
						try {
							// A failed save is only printed to standard error, and the quit goes
							// on.
							cfg.save(file);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						}else {
							cfg.set("Player1.VerbleibeneZeit",0);
							Bukkit.getScheduler().cancelTask(kr.task);
							try {
								cfg.save(file);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}else{
						
						// Player2 slot, following the same rule as Player1.
						if(zeit != 0) {
							cfg.set("Player2.VerbleibeneZeit", zeit);
							Bukkit.getScheduler().cancelTask(kr.task);
							try {
								cfg.save(file);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							}else {
								cfg.set("Player2.VerbleibeneZeit", 0);
								Bukkit.getScheduler().cancelTask(kr.task);
								try {
									cfg.save(file);
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						
					}
				}
			}
		}
	}
}
