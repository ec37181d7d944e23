// Stand-in for the Bukkit API, not the real one: only what the Varo plug-in calls.
package org.bukkit.scoreboard;

public class Score {

	int score;

	public void setScore(int score) {
		this.score = score;
	}
}
