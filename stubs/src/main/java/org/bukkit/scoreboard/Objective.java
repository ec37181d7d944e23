// Stand-in for the Bukkit API, not the real one: only what the Varo plug-in calls.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

/**
 * One score per entry name.
 */
public class Objective {

	String displayName;
	DisplaySlot slot;
	final Map<String, Score> scores = new LinkedHashMap<String, Score>();

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		this.slot = slot;
	}

	public Score getScore(OfflinePlayer entry) {
		Score score = scores.get(entry.getName());
		if (score == null) {
			score = new Score();
			scores.put(entry.getName(), score);
		}
		return score;
	}
}
