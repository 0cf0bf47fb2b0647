// Stand-in for the Bukkit API: chat colour codes.
package org.bukkit;

public enum ChatColor {
    RED('c'), DARK_RED('4'), WHITE('f'), YELLOW('e'), GOLD('6'), DARK_PURPLE('5'), LIGHT_PURPLE('d');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Unlike Bukkit, this stub doesn't lowercase the code letter.
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
