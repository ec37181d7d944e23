package de.quatevex.team;

import org.bukkit.entity.Player;

/**
 * Redraws one player's sidebar each time the scheduler fires it.
 */
public class ScoreBoardUpdater implements Runnable{

	Player p;
	
	public ScoreBoardUpdater(Player p) {
		this.p = p;
	}
	
	/**
	 * The id of this updater's own task, set right after scheduling.
	 */
	public int taskid;
	
	@Override
	public void run() {
		KillScoreboard.updateScoreboard(p);
		
	}

}
