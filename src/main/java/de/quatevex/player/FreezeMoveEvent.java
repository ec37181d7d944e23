/*
 * Cancels every move of a player found in the plug-in's shared freezers collection, so that player
 * stays in place.
 */
package de.quatevex.player;

import de.quatevex.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Keeps the players in Main.getInstance().freezers from moving.
 */
public class FreezeMoveEvent implements Listener {

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		if (Main.getInstance().freezers.contains(e.getPlayer())) {
			e.setCancelled(true);
		}
	}
}
