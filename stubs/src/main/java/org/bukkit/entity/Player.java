// Stand-in for the Bukkit API: an online player.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(String name, boolean op) {
        super(name, op);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        // Bukkit's setGameMode prints nothing to standard output.
        System.out.println(getName() + " is now in " + gameMode + " mode");
    }
}
