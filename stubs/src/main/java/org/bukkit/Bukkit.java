// Stand-in for the Bukkit API, not the real one: only what the Varo plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The static facade over the one running stand-in server.
 */
public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static Player getPlayerExact(String name) {
		// Names match case-sensitively here, while Bukkit's getPlayerExact ignores case.
		return server.players.get(name);
	}

	public static Player getPlayer(UUID id) {
		for (Player p : server.players.values()) {
			if (p.getUniqueId().equals(id)) {
				return p;
			}
		}
		return null;
	}

	public static Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(server.players.values());
	}

	public static void broadcastMessage(String message) {
		server.print("[broadcast] " + message);
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static ScoreboardManager getScoreboardManager() {
		return server.scoreboards;
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return () -> name;
	}
}
