// Stand-in for the game server, not the real one: it loads the plug-in jars in plugins/ by their
// plugin.yml, then plays the players' part from console lines. Run it in the server folder.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

	final PrintStream out;
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final Set<String> ops = new HashSet<String>();
	final Map<String, Command> commands = new LinkedHashMap<String, Command>();
	final World world = new World(this);
	final PluginManager pluginManager;
	final BukkitScheduler scheduler;
	final ScoreboardManager scoreboards = new ScoreboardManager();
	final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public boolean isOp() {
			return true;
		}
	};

	public Server(PrintStream out) {
		this.out = out;
		this.pluginManager = new PluginManager(out);
		this.scheduler = new BukkitScheduler(out);
		Bukkit.server = this;
	}

	public static void main(String[] args) throws IOException {
		Server server = new Server(System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.run(line);
		}
		server.print("Server stopped");
	}

	/**
	 * Prints a line to the console, colour codes stripped.
	 */
	public void print(String text) {
		out.println(text.replaceAll("\u00a7[0-9a-fk-or]", ""));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Loads a plug-in, a jar or a folder of classes, by its plugin.yml: its main class is made and
	 * enabled, its commands registered.
	 */
	public void load(File file) {
		try {
			URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
			PluginDescriptionFile description;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				description = new PluginDescriptionFile(in);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
			plugin.init(this, description);
			commands.putAll(description.getCommands());
			plugin.onEnable();
			print("Enabled " + description.getName() + " " + description.getVersion());
		} catch (Exception e) {
			e.printStackTrace(out);
		}
	}

	/**
	 * One console line: join NAME, quit NAME, op NAME, as NAME TEXT, move NAME X Y Z, kill VICTIM
	 * [KILLER], wait SECONDS, board NAME, or a plug-in's command, which the console sends.
	 */
	public void run(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].isEmpty()) {
			return;
		}
		try {
			switch (words[0]) {
			case "join":
				join(words[1]);
				break;
			case "quit":
				quit(online(words[1]));
				break;
			case "op":
				ops.add(words[1]);
				if (players.containsKey(words[1])) {
					players.get(words[1]).setOp(true);
				}
				print(words[1] + " is an operator now");
				break;
			case "as":
				as(online(words[1]), line.trim().split(" +", 3)[2]);
				break;
			case "move":
				move(online(words[1]), new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
				break;
			case "kill":
				kill(online(words[1]), words.length > 2 ? online(words[2]) : null);
				break;
			case "wait":
				scheduler.tick(Math.round(Double.parseDouble(words[1]) * 20));
				break;
			case "board":
				String sidebar = online(words[1]).getScoreboard().sidebar();
				print("[board " + words[1] + "] " + (sidebar == null ? "no sidebar" : sidebar));
				break;
			default:
				if (commands.containsKey(words[0].toLowerCase())) {
					command(console, line.trim());
					break;
				}
				print("Unknown console line; try join, quit, op, as, move, kill, wait, board or stop");
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			print("Cannot run \"" + line.trim() + "\": " + e);
		}
	}

	Player online(String name) {
		Player p = players.get(name);
		if (p == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return p;
	}

	void join(String name) {
		if (players.containsKey(name)) {
			throw new IllegalArgumentException(name + " is online already");
		}
		Player p = new Player(this, name, ops.contains(name), new Location(0, 64, 0));
		players.put(name, p);
		PlayerJoinEvent event = new PlayerJoinEvent(p, name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			print("[join] " + event.getJoinMessage());
		}
	}

	/**
	 * The quit event fires while the player is still online.
	 */
	public void quit(Player p) {
		pluginManager.callEvent(new PlayerQuitEvent(p));
		players.remove(p.getName());
		print(p.getName() + " left the game");
	}

	/**
	 * What the player types into the chat box: a command when it starts with /, else a chat line.
	 */
	void as(Player p, String text) {
		if (!text.startsWith("/")) {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(p, text);
			pluginManager.callEvent(event);
			print("[chat] " + String.format(event.getFormat(), p.getName(), event.getMessage()));
			return;
		}
		command(p, text.substring(1));
	}

	/**
	 * A command without its slash, from a player or the console.
	 */
	void command(CommandSender sender, String text) {
		String[] words = text.split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			e.printStackTrace(out);
		}
	}

	void kill(Player victim, Player killer) {
		victim.setKiller(killer);
		pluginManager.callEvent(new PlayerDeathEvent(victim));
		print("[death] " + victim.getName() + (killer == null ? " died" : " was killed by " + killer.getName()));
	}

	void move(Player p, Location to) {
		PlayerMoveEvent event = new PlayerMoveEvent(p);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			print("[move " + p.getName() + "] cancelled, still at " + p.getLocation());
		} else {
			p.teleport(to);
			print("[move " + p.getName() + "] now at " + to);
		}
	}
}
