// Stand-in for Paper's Command and PluginCommand.
package org.bukkit.command;

import org.bukkit.ChatColor;

public class Command {
    private final String name;
    private final String permission;
    private CommandExecutor executor;

    public Command(String name, String permission) {
        this.name = name;
        this.permission = permission;
    }

    public String getName() { return name; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
        } else if (executor == null || !executor.onCommand(sender, this, label, args)) {
            // plugin.yml usage text is ignored here; Paper prints it when set.
            sender.sendMessage("/" + name);
        }
    }
}
