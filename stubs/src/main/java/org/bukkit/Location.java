// Stand-in for the Bukkit API, not the real one: only what the Varo plug-in calls.
package org.bukkit;

public class Location {

	final double x, y, z;

	public Location(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}
