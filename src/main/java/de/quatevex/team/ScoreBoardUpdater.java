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
	 * Shared by all updaters, so it holds only the latest scheduled id.
	 */
	public static int taskid;
	
	@Override
	public void run() {
		KillScoreboard.updateScoreboard(p);
		
	}

}
