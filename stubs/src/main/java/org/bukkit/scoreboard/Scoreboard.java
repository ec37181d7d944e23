// Stand-in for the Bukkit API, not the real one: only what the Varo plug-in calls.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Scoreboard {

	final List<Objective> objectives = new ArrayList<Objective>();

	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective();
		objectives.add(objective);
		return objective;
	}

	public void clearSlot(DisplaySlot slot) {
		for (Objective objective : objectives) {
			if (objective.slot == slot) {
				objective.slot = null;
			}
		}
	}

	/**
	 * The sidebar as a player sees it: the title, then each entry, highest score first; null when
	 * nothing is shown there.
	 */
	public String sidebar() {
		for (Objective objective : objectives) {
			if (objective.slot != DisplaySlot.SIDEBAR) {
				continue;
			}
			List<Map.Entry<String, Score>> entries = new ArrayList<Map.Entry<String, Score>>(objective.scores.entrySet());
			entries.sort((a, b) -> b.getValue().score - a.getValue().score);
			StringBuilder text = new StringBuilder(objective.displayName);
			for (Map.Entry<String, Score> entry : entries) {
				text.append("\n  ").append(entry.getKey()).append("  ").append(entry.getValue().score);
			}
			return text.toString();
		}
		return null;
	}
}
