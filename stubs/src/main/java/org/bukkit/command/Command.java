// Stand-in for the Bukkit API, not the real one: only what the Varo plug-in calls.
package org.bukkit.command;

/**
 * A command of plugin.yml; the usage line goes to the sender when the executor returns false.
 */
public class Command {

	final String name;
	final String usage;
	CommandExecutor executor;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void execute(CommandSender sender, String label, String[] args) {
		if (!executor.onCommand(sender, this, label, args) && usage != null) {
			sender.sendMessage(usage);
		}
	}
}
