// Stand-in for the Bukkit API: the registered permissions.
package org.bukkit.plugin;

import java.util.HashSet;
import java.util.Set;
import org.bukkit.permissions.Permission;

public class PluginManager {
    private final Set<String> permissions = new HashSet<>();

    public void addPermission(Permission permission) {
        // Case-sensitive here; Bukkit lowercases names first.
        if (!permissions.add(permission.getName())) {
            throw new IllegalArgumentException(permission.getName());
        }
    }
}
