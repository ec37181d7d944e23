// Stand-in for the Bukkit API, not the real one: only what the Varo plug-in calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

/**
 * The plug-in's plugin.yml.
 */
public class PluginDescriptionFile {

	final Map<String, Object> yaml;
	final Map<String, Command> commands = new LinkedHashMap<String, Command>();

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		yaml = new Yaml().load(in);
		Map<String, Map<String, Object>> entries = (Map<String, Map<String, Object>>) yaml.get("commands");
		if (entries != null) {
			for (Map.Entry<String, Map<String, Object>> entry : entries.entrySet()) {
				Object usage = entry.getValue() == null ? null : entry.getValue().get("usage");
				commands.put(entry.getKey(), new Command(entry.getKey(), usage == null ? null : usage.toString()));
			}
		}
	}

	public String getName() {
		return String.valueOf(yaml.get("name"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	@SuppressWarnings("unchecked")
	public List<String> getAuthors() {
		// Without an authors key this gives null, whereas Bukkit gives an empty list and also
		// reads a single author key.
		return (List<String>) yaml.get("authors");
	}

	public Map<String, Command> getCommands() {
		return commands;
	}
}
