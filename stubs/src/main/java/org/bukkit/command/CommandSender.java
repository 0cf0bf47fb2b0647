// Stand-in for the Bukkit API: the console or a player; an op holds every permission.
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public class CommandSender {
    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean hasPermission(Permission permission) {
        return op;
    }
}
