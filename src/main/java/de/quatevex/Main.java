/*
 * Plugin entry point that wires everything up on enable: it records itself as the static instance,
 * registers the /varo executor and five event listeners, loads one team per file in the teams
 * folder and then sets up the config. The public team list, frozen-player list and per-player kick
 * timer map are shared state that other classes reach through getInstance.
 */
package de.quatevex;

import de.quatevex.cmd.AllCommands;
import de.quatevex.player.FreezeMoveEvent;
import de.quatevex.player.GameJoinEvent;
import de.quatevex.player.GameQuitEvent;
import de.quatevex.team.KillScoreboard;
import de.quatevex.team.TeamTagWrite;
import de.quatevex.team.VaroTeam;
import de.quatevex.timer.KickRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	public String pluginprefix = ChatColor.GOLD + "[" + ChatColor.DARK_GREEN + "Varo" + ChatColor.GOLD + "] ";
	public ArrayList<VaroTeam> teams = new ArrayList<VaroTeam>();
	
	public ArrayList<Player> freezers = new ArrayList<Player>();
	
	public HashMap<Player, KickRunnable> kickrunnable = new HashMap<Player, KickRunnable>();
	
	public static Main main;
	
	@Override
	public void onEnable() {
		// Must come first: constructing AllCommands below runs its field initializer, which calls
		// getInstance().
		main = this;
		
		//Command Event's
		getCommand("varo").setExecutor(new AllCommands());
		
		//Server Event's
		main.getServer().getPluginManager().registerEvents(new TeamTagWrite(), main);
		main.getServer().getPluginManager().registerEvents(new KillScoreboard(), main);
		main.getServer().getPluginManager().registerEvents(new GameJoinEvent(), main);
		main.getServer().getPluginManager().registerEvents(new FreezeMoveEvent(), main);
		main.getServer().getPluginManager().registerEvents(new GameQuitEvent(), main);
		
		//Load Varo Teams
		File dir = new File("plugins/Varo/Teams");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Each file in the folder becomes one team, so team files written by createteam are picked
		// up again on restart.
		for (File f : dir.listFiles()) {
			teams.add(new VaroTeam(f));
		}

		
		//Load Config
		GameConfig.Config();
	}
	
	public static Main getInstance() {
		return main;
	}
	

	/**
	 * Adds StartCount with a default of 60 and copies defaults in, so an existing value in
	 * config.yml is kept and only a missing key is written.
	 */
	public void createConfig() {
		this.reloadConfig();
		getConfig().addDefault("StartCount" , 60);
        getConfig().options().copyDefaults(true);
        this.saveConfig();
	}
	
}
