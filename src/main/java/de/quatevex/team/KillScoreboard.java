/*
 * Tracks kills for each team slot in the team YAML files and shows each player a private sidebar
 * with the team name, kills and remaining time. onDeath adds a kill to the killer's slot.
 * updateScoreboard reads that count and the player's KickRunnable count, building a fresh
 * Scoreboard on each call. ScoreBoardUpdater tasks, kept in scoreboardtimer and keyed by player,
 * call updateScoreboard every second, and onQuit cancels and removes a leaving player's entry.
 */
package de.quatevex.team;

import de.quatevex.Main;
import de.quatevex.timer.KickRunnable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class KillScoreboard implements Listener{
	
	
	/**
	 * Filled by GameJoinEvent when a player's scoreboard flag is on; onQuit removes the entry and
	 * cancels its task.
	 */
	public static HashMap<Player,ScoreBoardUpdater> scoreboardtimer = new HashMap<Player,ScoreBoardUpdater>();
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		
		BukkitScheduler scheduler = Bukkit.getScheduler();
		ScoreBoardUpdater updater = scoreboardtimer.remove(p);
		// Cancels the player's own refresh, where one runs.
		if (updater != null) {
			scheduler.cancelTask(updater.taskid);
		}
		
	}
	
	/**
	 * A player killed by another player adds one to the killer's Kills in the killer's team file.
	 */
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		Player killer = e.getEntity().getKiller();
		// Deaths with no player killer, such as falls or deaths to mobs, add no kill.
		if (killer == null) {
			return;
		}
		for (int i = 0; i < Main.getInstance().teams.size(); i++) {
			VaroTeam team = Main.getInstance().teams.get(i);
			if (team.getPlayers().contains(killer.getUniqueId())) {
				File file = new File("plugins/Varo/Teams", team.getName() + ".yml");
				YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
				// Any team member whose UUID is not the Player1 entry is counted as Player2.
				String slot = killer.getUniqueId().equals(UUID.fromString(cfg.getString("Player1.UUID"))) ? "Player1" : "Player2";
				// A missing Kills key reads as 0, so the first kill stores 1.
				cfg.set(slot + ".Kills", cfg.getInt(slot + ".Kills") + 1);
				try {
					cfg.save(file);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	public static void updateScoreboard(Player p) {
		
		for(int i = 0; i < Main.getInstance().teams.size(); i++) {
			VaroTeam team = Main.getInstance().teams.get(i);
			// Teams that do not hold the player are skipped, and for the matching team the whole
			// sidebar is rebuilt.
			if(!team.getPlayers().contains(p.getUniqueId())) {
				continue;
			}
			
			File file = new File("plugins/Varo/Teams", team.getName() + ".yml");
			YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			int kills;
			if(p.getUniqueId().equals(UUID.fromString(cfg.getString("Player1.UUID")))) {
				kills = cfg.getInt("Player1.Kills");
			}else {
				kills = cfg.getInt("Player2.Kills");
			}
			
			
			
			KickRunnable kr = Main.getInstance().kickrunnable.get(p);
			// Integer division drops the remaining seconds.
			int minuten = kr.count / 60;
			
			// A new Scoreboard on each call replaces the one set before, so old kill or time lines
			// do not remain.
			Scoreboard s = Bukkit.getScoreboardManager().getNewScoreboard();
			Objective obj = s.registerNewObjective("aaa", "bbb");
			obj.setDisplayName(ChatColor.GOLD + "[Game-Info]");
			obj.setDisplaySlot(DisplaySlot.SIDEBAR);

			// Each line is an entry named by its text, and its score decides the order, with the
			// highest at the top.
			Score teamscore = obj.getScore(Bukkit.getOfflinePlayer(ChatColor.GOLD + "TeamName: " + ChatColor.GREEN + team.getName()));//Team

			Score upperseparator = obj.getScore(Bukkit.getOfflinePlayer(ChatColor.GOLD + "================"));
			Score killscore = obj.getScore(Bukkit.getOfflinePlayer(ChatColor.GOLD + "Kills: " + ChatColor.RED + kills));

			// The trailing RESET keeps this entry apart from the upper separator.
			Score lowerseparator = obj.getScore(Bukkit.getOfflinePlayer(ChatColor.GOLD + "================" + ChatColor.RESET));
			
			// Under 60 seconds the time is shown in seconds, so 45 gives "Zeit: 45 Sekunden!";
			// from 60 up it is shown in whole minutes, so 150 gives "Zeit: 2 Minuten!".
			if(kr.count < 60) {
				Score timescore = obj.getScore(Bukkit.getOfflinePlayer(ChatColor.GOLD + "Zeit: " + kr.count + " Sekunden!"));// Verbleibende Sekunden
				teamscore.setScore(5);
				upperseparator.setScore(4);
				killscore.setScore(2);
				lowerseparator.setScore(1);
				timescore.setScore(0);
			}else {
				Score timescore = obj.getScore(Bukkit.getOfflinePlayer(ChatColor.GOLD + "Zeit: " + minuten + " Minuten!"));// Verbleibende Minuten
				teamscore.setScore(5);
				upperseparator.setScore(4);
				killscore.setScore(2);
				lowerseparator.setScore(1);
				timescore.setScore(0);
			}
			
				


			// Setting the scoreboard on this player shows it to this player alone.
			p.setScoreboard(s);
		}
		

	
	}
}
