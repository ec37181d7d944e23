// Stand-in for the Bukkit API, not the real one: only what the Varo plug-in calls.
package org.bukkit;

public enum Sound {
	LEVEL_UP
}
