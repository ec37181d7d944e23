// Stand-in for the Bukkit API, not the real one: only what the Varo plug-in calls.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), DARK_AQUA('3'), GOLD('6'), GREEN('a'), AQUA('b'), RED('c'), WHITE('f'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
