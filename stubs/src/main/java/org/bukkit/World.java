// Stand-in for the Bukkit API, not the real one: only what the Varo plug-in calls.
package org.bukkit;

/**
 * The one world; what changes in it is printed to the console.
 */
public class World {

	final Server server;
	final WorldBorder border = new WorldBorder();

	World(Server server) {
		this.server = server;
	}

	public void setTime(long time) {
		server.print("[world] time " + time);
	}

	public void setThundering(boolean thundering) {
		server.print("[world] thundering " + thundering);
	}

	public WorldBorder getWorldBorder() {
		return border;
	}

	public class WorldBorder {

		Location center = new Location(0, 64, 0);

		public Location getCenter() {
			return center;
		}

		public void setCenter(Location center) {
			this.center = center;
			server.print("[world] border centre " + center.x + " " + center.z);
		}
	}
}
