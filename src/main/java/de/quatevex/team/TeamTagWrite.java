/*
 * Adds the team name in gold brackets to the front of each chat message from a team member by
 * setting the chat format. Players who are in no team keep the default format.
 */
package de.quatevex.team;

import de.quatevex.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class TeamTagWrite implements Listener {

	@EventHandler
	public void onWrite(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();

		for (int i = 0; i < Main.getInstance().teams.size(); i++) {
			VaroTeam team = Main.getInstance().teams.get(i);
			// For a team member, the format becomes the tag followed by the message, with no
			// placeholder for the sender's name.
			if (team.getPlayers().contains(p.getUniqueId())) {

				String teamname = ChatColor.GOLD + "[" + ChatColor.GREEN + team.getName() + ChatColor.GOLD + "] "
						+ ChatColor.WHITE;
				String msg = e.getMessage();

				// the chat format is a format string, so '%' in the message must be escaped
				e.setFormat(teamname + msg.replace("%", "%%"));
			}
		}
	}
}
