/*
 * Loads one team from its YAML file: the TeamName and the two slot UUIDs, Player1.UUID and
 * Player2.UUID. The UUIDs fill the member list that the listeners search with contains. Both UUID
 * strings must be present and well formed, because UUID.fromString rejects anything else.
 */
package de.quatevex.team;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class VaroTeam {

	Player p1;
	Player p2;

	String teamname;
	List<UUID> teamplayer = new ArrayList<UUID>();

	public VaroTeam(File file) {

		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		this.teamname = cfg.getString("TeamName");
		// Bukkit.getPlayer returns null for a member who is offline when the team loads.
		this.p1 = Bukkit.getPlayer(UUID.fromString(cfg.getString("Player1.UUID")));
		this.p2 = Bukkit.getPlayer(UUID.fromString(cfg.getString("Player2.UUID")));

		teamplayer.add(UUID.fromString(cfg.getString("Player1.UUID")));
		teamplayer.add(UUID.fromString(cfg.getString("Player2.UUID")));
	}

	public String getName() {
		return teamname;
	}

	/**
	 * Returns the list held by this team itself, in slot order: Player1, then Player2.
	 */
	public List<UUID> getPlayers() {
		return teamplayer;
	}

}
