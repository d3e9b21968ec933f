// Stand-in for Paper's CommandSender.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandSender {
    public final List<String> messages = new ArrayList<>();
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    private final String name;
    private boolean op;

    public CommandSender(String name) { this.name = name; }

    public String getName() { return name; }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }

    public void sendMessage(String text) {
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    public void sendMessage(Component message) {
        sendMessage(LegacyComponentSerializer.legacySection().serialize(message));
    }

    public PermissionAttachment addAttachment(JavaPlugin plugin) {
        PermissionAttachment attachment = new PermissionAttachment();
        attachments.add(attachment);
        return attachment;
    }

    public boolean hasPermission(String permission) {
        // An op passes every check here; in Paper, ops lack permissions whose default is false or
        // not-op.
        return op || attachments.stream().anyMatch(a -> Boolean.TRUE.equals(a.getPermissions().get(permission)));
    }
}
