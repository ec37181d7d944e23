/*
 * Handles every /varo subcommand for players, and only tells the console that the commands are for
 * players. With no arguments it shows plugin info. Any player can toggle a per-player sidebar
 * updater with "scoreboard on|off", which is tracked in KillScoreboard.scoreboardtimer and saved
 * as a flag in the player's team file. Any player can also ask through "zeit" how long their kick
 * timer has left. Operators can also start the game, create and delete two-player team files and
 * set the world border center. Input that matches nothing returns false.
 */
package de.quatevex.cmd;

import de.quatevex.GameConfig;
import de.quatevex.Main;
import de.quatevex.team.KillScoreboard;
import de.quatevex.team.ScoreBoardUpdater;
import de.quatevex.team.VaroTeam;
import de.quatevex.timer.KickRunnable;
import de.quatevex.timer.StartRunnable;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;

public class AllCommands implements CommandExecutor{


	/**
	 * Read once, when onEnable builds the executor, so later config changes are not seen; for
	 * example a stored 60 gives 61.
	 */
	int countdown = Main.getInstance().getConfig().getInt("Startcount") + 1;
	
    @SuppressWarnings({ "unused", "deprecation", "static-access" })
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// The console gets a notice; the sender is treated as a player everywhere below.
		if (!(sender instanceof Player)) {
			sender.sendMessage(Main.getInstance().pluginprefix + ChatColor.RED + "Diese Befehle sind nur für Spieler!");
			return true;
		}
		Player p = (Player)sender;
    
		if(args.length == 0 && cmd.getName().equalsIgnoreCase("varo")) {
			p.sendMessage(Main.getInstance().pluginprefix + "Plugin Info:\n");
			p.sendMessage(ChatColor.GOLD + " > " + ChatColor.RED + "/varo help");
			p.sendMessage(ChatColor.GOLD + " > " + ChatColor.GOLD + "Version: "  + ChatColor.GREEN + Main.getInstance().getDescription().getVersion());
			// Uses the first listed author, so plugin.yml must name at least one.
			p.sendMessage(ChatColor.GOLD + " > " + ChatColor.GREEN + "Plugin by: " + ChatColor.GREEN + Main.getInstance().getDescription().getAuthors().get(0));
			return true;
			
		}
		// This holds for every player, so the scoreboard and zeit commands below are open to all
		// players, unlike the operator block further down.
		if(p.isOp() || !p.isOp()) {
		
		//Scoreboard
		if (args.length == 1 && args[0].equalsIgnoreCase("scoreboard")) {
				p.sendMessage(Main.getInstance().pluginprefix + ChatColor.RED + "/varo scoreboard <on|off>");
				return true;
			}
		
      // Scans the teams for the one holding the sender's UUID. "on" and "off" are matched
      // case-sensitively. Any other word returns nothing for the sender's team, so the loop runs
      // on and ends at the "not in a team" message.
      if (args.length == 2 && args[0].equalsIgnoreCase("scoreboard")) {
    	  String onoroff = args[1];
    	  	
    	  for (int i = 0; i < Main.getInstance().teams.size(); i++) {
    			VaroTeam team = Main.getInstance().teams.get(i);
    			
		
			if (!team.getPlayers().contains(p.getUniqueId())) {
				continue;
			} 
			// The team file is loaded fresh so the flag saved below is written into the current
			// file contents.
			File file = new File("plugins/Varo/Teams", team.getName() + ".yml");
		    YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		    
		    //Check config arguments
            if(onoroff.equals("on")) {
            	//Check if is activated
            	if (KillScoreboard.scoreboardtimer.containsKey(p)) {
            			p.sendMessage(Main.getInstance().pluginprefix + ChatColor.GOLD + "Dein Scoreboard ist bereits aktiviert!");
    	        		return true;
            		}
            	//Check if is not activated , then activate the Scoreboard
            		if (!KillScoreboard.scoreboardtimer.containsKey(p)) {
    	        		// Draws the board at once, because the repeating task first runs only
    	        		// after 20 ticks.
    	        		KillScoreboard.updateScoreboard(p);
                		ScoreBoardUpdater sbu = new ScoreBoardUpdater(p);
                		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
                		// Runs every 20 ticks (one second), starting after one second. The id is
                		// kept in the updater, which "off" cancels.
                		sbu.taskid = scheduler.scheduleSyncRepeatingTask(Main.getInstance(), sbu, 20, 20);
                		
                		// A sender whose UUID is not Player1's is taken to be Player2.
                		// Player1.UUID must be present, as createteam writes it.
                		if (p.getUniqueId().equals(UUID.fromString(cfg.getString("Player1.UUID")))) {
                        	cfg.set("Player1.Scoreboard", true);
                        } else {
                        	cfg.set("Player2.Scoreboard", true);
                        } 
                		
                		// The updater goes into the map only after the save works. On failure its
                		// task is cancelled, so no updater runs that "off" could not find.
                		try {
    						cfg.save(file);
    						KillScoreboard.scoreboardtimer.put(p, sbu);
                    		p.sendMessage(Main.getInstance().pluginprefix + ChatColor.GREEN + "Dein Scoreboard wurde aktiviert!");
                    		return true;
    					} catch (IOException e) {
    						e.printStackTrace();
    						scheduler.cancelTask(sbu.taskid);
    						p.sendMessage(Main.getInstance().pluginprefix + ChatColor.RED + "Dein Scoreboard konnte nicht gespeichert werden!");
    						return true;
    					}
                		
            		}
            }  else if(onoroff.equals("off")) {
            	if (KillScoreboard.scoreboardtimer.containsKey(p)) {
            		BukkitScheduler scheduler = Bukkit.getScheduler();
            		// Removing the entry lets a later "on" start a fresh updater.
            		ScoreBoardUpdater updater = KillScoreboard.scoreboardtimer.remove(p);
            		// Cancels the player's own updater.
            		scheduler.cancelTask(updater.taskid);
            		
            		
            		// A failed save only prints the stack trace, so the board is still turned off
            		// in game while the file keeps the old flag.
            		if (p.getUniqueId().equals(UUID.fromString(cfg.getString("Player1.UUID")))) {
                    	cfg.set("Player1.Scoreboard", false);
                    	try {
    						cfg.save(file);
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
                    } else {
                    	cfg.set("Player2.Scoreboard", false);
                    	try {
    						cfg.save(file);
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
                    }
            		
            		p.getScoreboard().clearSlot(DisplaySlot.SIDEBAR);
            		p.sendMessage(Main.getInstance().pluginprefix + ChatColor.GREEN + "Dein Scoreboard wurde erfolgreich deaktiviert!");
            		return true;
            	} else {
            		p.sendMessage(Main.getInstance().pluginprefix + ChatColor.RED + "Dein Scoreboard ist bereits deaktiviert!");
            		return true;
            	}
            
            }
    	  	}
    	  p.sendMessage(Main.getInstance().pluginprefix + "" + ChatColor.RED + "Du bist in keinem Team Drinne!");
    	  return true;
          }
		//KickTimer
		if (args.length == 1 && args[0].equalsIgnoreCase("zeit")) {
			// The Started flag is read from the config file on each call.
			if (GameConfig.getConfig().getBoolean("Started")) {
				KickRunnable kr = Main.getInstance().kickrunnable.get(p);
				// A player who joined after the start without a team has no play time.
				if (kr == null) {
					p.sendMessage("§4Du hast keine laufende Spielzeit!");
					return true;
				}
				// count is in seconds and integer division rounds down: 125 gives 2 minutes, while
				// 45 takes the seconds branch and shows 45.
				int minuten = kr.count / 60;
				if (kr.count < 60) {
				p.sendMessage("§4Du wirst in " + kr.count + " Sekunden gekickt!");
				return true;
				}
				p.sendMessage("§4Du wirst in " + minuten + " Minuten gekickt!");
				return true;
			} else {
				p.sendMessage(Main.getInstance().pluginprefix + ChatColor.RED + "Varo ist noch nicht gestartet!");
				return true;
			}
		
		}
		}
		// Everything below needs operator status; a non-operator reaching here gets false.
		if(p.isOp()) {
		if(args.length == 1) {
			if(args[0].equalsIgnoreCase("help")) {
				
				p.sendMessage(Main.getInstance().pluginprefix + "Plugin Setup Commands\n");
				p.sendMessage(ChatColor.GOLD + " > " + ChatColor.GREEN + "/varo startgame\n");
				p.sendMessage(ChatColor.GOLD + " > " + ChatColor.GREEN + "/varo createteam <TeamName> <Player1> <Player2>\n");
				p.sendMessage(ChatColor.GOLD + " > " + ChatColor.GREEN + "/varo deleteteam <TeamName>");
				p.sendMessage(ChatColor.GOLD + " > " + ChatColor.GREEN + "/varo options");
				return true;
			}
			
			// StartGame
				if(args[0].equalsIgnoreCase("startgame")) {
					Bukkit.broadcastMessage(ChatColor.GREEN + "Varo Countdown wurde gestartet!");
					StartRunnable sr = new StartRunnable();
					// Runs every 20 ticks starting at once; the task id is kept in StartRunnable's
					// static field.
					StartRunnable.task = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), sr, 0, 20L);
					return true;
				}
				
			}
			
			//Create Team
			if(args.length == 4 && args[0].equalsIgnoreCase("createteam")) {
				
				String teamname = args[1];
				File teams = new File("plugins/Varo/Teams", teamname + ".yml");
				// The name must resolve straight into the teams folder: "a/b" resolves to a parent
				// of Teams/a and "../x" to plugins/Varo, so both are rejected.
				if (!isInTeamsFolder(teams)) {
					p.sendMessage(Main.getInstance().pluginprefix + ChatColor.RED + "Ungültiger Teamname!");
					return true;
				}
				YamlConfiguration cfg = YamlConfiguration.loadConfiguration(teams);
				//first player
				Player p1 = Bukkit.getPlayerExact(args[2]);
				//second player
				Player p2 = Bukkit.getPlayerExact(args[3]);
			
				if(p1 == null) {
					p.sendMessage(Main.getInstance().pluginprefix + ChatColor.RED + "Spieler " + ChatColor.GOLD + args[2] + ChatColor.RED + " wurde nicht gefunden!");
					return true;
				}
				if(p2 == null) {
					p.sendMessage(Main.getInstance().pluginprefix + ChatColor.RED + "Spieler " + ChatColor.GOLD + args[3] + ChatColor.RED + " wurde nicht gefunden!");
					return true;
				}		
				// Checked after both players resolve; an existing team file is never overwritten.
				if(teams.exists()) {
					p.sendMessage(Main.getInstance().pluginprefix + ChatColor.RED + "Das Team gibt es bereits!");
					return true;
				}	
				
				// This layout (Player1/Player2 with UUID, Name, Kills and Scoreboard on) is what
				// the scoreboard command reads back.
				cfg.set("TeamName", teamname);
				
				cfg.set("Player1.UUID", p1.getUniqueId().toString());
				cfg.set("Player1.Name", p1.getName());
				cfg.set("Player1.Kills", 0);
				cfg.set("Player1.Scoreboard", true);
				
				cfg.set("Player2.UUID", p2.getUniqueId().toString());
				cfg.set("Player2.Name", p2.getName());
				cfg.set("Player2.Kills", 0);
				cfg.set("Player2.Scoreboard", true);
				
				try {
					cfg.save(teams);
					// The team is built from the saved file, as at startup, and joins the list
					// only after the save works.
					VaroTeam team = new VaroTeam(teams);
					Main.getInstance().teams.add(team);
					p.sendMessage(Main.getInstance().pluginprefix + ChatColor.GREEN + "Team wurde erfolgereich erstellt!");
					return true;
				} catch (IOException e) {
					e.printStackTrace();
					p.sendMessage(Main.getInstance().pluginprefix + ChatColor.RED + "Das Team konnte nicht gespeichert werden!");
					return true;
				}
				
				
				
			}
			
			// Delete Team command
			if (args.length == 2 && args[0].equalsIgnoreCase("deleteteam")) {
				
				String teamname = args[1];
				
				File file = new File("plugins/Varo/Teams", teamname + ".yml");
				
				// Same folder check as createteam, and the file must already exist.
				if (!isInTeamsFolder(file) || !file.exists()) {
					p.sendMessage(Main.getInstance().pluginprefix + "" + ChatColor.RED + "Dieses Team gibt es nicht!");
					return true;
				}
				for (int i = 0; i < Main.getInstance().teams.size(); i++) {
				VaroTeam team = Main.getInstance().teams.get(i);
				
					// Names are compared case-sensitively. If the file exists but no loaded team
					// matches, nothing is deleted and the command falls through to return false.
					if (team.getName().equals(teamname)) {
						// Returning straight after removing by index means the index shift in the
						// list never affects the loop.
						Main.getInstance().teams.remove(i);
						file.delete();
						p.sendMessage(Main.getInstance().pluginprefix + ChatColor.GREEN + "Das Team wurde erfolgreich gelöscht!");
					return true;
				}
				}
			}
			
			// Global Options
			if(args[0].equalsIgnoreCase("options")) {
			if (args.length == 1) {
				p.sendMessage(Main.getInstance().pluginprefix  + "Option Commands\n");
				p.sendMessage(ChatColor.GOLD + " > " + ChatColor.GREEN + "/varo options setworldboarder\n");
				
				return true;
			}
			
			if(args.length == 2 && args[1].equalsIgnoreCase("setworldboarder")) {
				// Only the border's center moves to the player's location; its size is left
				// unchanged.
				p.getWorld().getWorldBorder().setCenter(p.getLocation());
				p.sendMessage(Main.getInstance().pluginprefix + ChatColor.GREEN + "Worldboarder wurde gesetzt!");
				return true;
			}
			}
		}

		// Returning false makes Bukkit show the command's usage message.
		return false;
	}

	/**
	 * Compares canonical paths, so "..", links and separators in a team name cannot point outside
	 * the folder. An IOException while resolving counts as outside.
	 */
	private static boolean isInTeamsFolder(File file) {
		try {
			File base = new File("plugins/Varo/Teams").getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			return base.equals(parent);
		} catch (IOException e) {
			return false;
		}
	}

}
