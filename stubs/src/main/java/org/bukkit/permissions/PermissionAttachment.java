// Stand-in for Paper's PermissionAttachment.
package org.bukkit.permissions;

import java.util.HashMap;
import java.util.Map;

public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new HashMap<>();

    public Map<String, Boolean> getPermissions() { return new HashMap<>(permissions); }
    /**
     * Bukkit also lowercases the name and recalculates permissions.
     */
    public void setPermission(String name, boolean value) { permissions.put(name, value); }
    public void unsetPermission(String name) { permissions.remove(name); }
}
