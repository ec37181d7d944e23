// Stand-in for the Bukkit API, not the real one: only what the Varo plug-in calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

/**
 * An online player of the stand-in server; what the player is sent or made to do is printed.
 */
public class Player implements CommandSender, OfflinePlayer {

	final Server server;
	final String name;
	boolean op;
	Location location;
	Scoreboard scoreboard = new Scoreboard();
	Player killer;

	public Player(Server server, String name, boolean op, Location location) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * The same for a name on every join, as on a server without sign-in.
	 */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[to " + name + "] " + message);
	}

	public void setGameMode(GameMode mode) {
		server.print("[gamemode " + name + "] " + mode);
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return server.getWorld();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.print("[sound " + name + "] " + sound + " volume " + volume);
	}

	/**
	 * The player leaves as on a server: the quit event fires, then the player is offline.
	 */
	public void kickPlayer(String reason) {
		server.print("[kick " + name + "] " + reason);
		server.quit(this);
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}
}
