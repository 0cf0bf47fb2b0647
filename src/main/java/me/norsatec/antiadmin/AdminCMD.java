/*
 * Handles the /antiadmin command and its tab completion. A reload subcommand rereads the config
 * file and passes the new webhook URL back to the main plugin. It is gated by a permission that
 * this class registers when it is constructed. A credits subcommand prints fixed lines. Subcommand
 * names match in any case, and any other first argument gets no reply.
 */
package me.norsatec.antiadmin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class AdminCMD implements CommandExecutor, TabCompleter {
    private JavaPlugin plugin;
    private Permission reloadPermission;

    public AdminCMD(JavaPlugin plugin) {
        this.plugin = plugin;
        // A new Permission defaults to operators only, so once it is registered, non-op senders
        // fail the check in onCommand unless they are granted it.
        reloadPermission = new Permission("antiadmin.reload");
        this.plugin.getServer().getPluginManager().addPermission(reloadPermission);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The executor checks the name, so it stays correct if it is set on another command.
        if (cmd.getName().equalsIgnoreCase("antiadmin")) {
            if (args.length == 0)
            {
                sender.sendMessage(ChatColor.RED + "Sorry, But that is not a valid command. Please use /antiadmin credits or /antiadmin reload. ");
            }
            else if (args[0].equalsIgnoreCase("reload"))
            {
                if (!sender.hasPermission(reloadPermission)) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
                    return true;
                }

                // The config is reloaded before getConfig so the values read come from the file on
                // disk, not the cached copy. After this, only the webhook URL is pushed back,
                // through a cast that needs the plugin to be an AntiAdmin.
                plugin.reloadConfig();
                FileConfiguration config = plugin.getConfig();
                // Each '&' code in the prefix becomes a colour code, so &c turns the following
                // text red.
                String pluginPrefix = ChatColor.translateAlternateColorCodes('&', config.getString("plugin_prefix"));
                sender.sendMessage(pluginPrefix + " Configuration reloaded.");

                ((AntiAdmin) plugin).setDiscordWebhookUrl(config.getString("discord_webhook_url"));
            }
            else if (args[0].equalsIgnoreCase("credits"))
            {
                sender.sendMessage(ChatColor.DARK_RED + "AntiAdmin " + ChatColor.WHITE + "-" + ChatColor.RED + " Credits");
                sender.sendMessage(" ");
                sender.sendMessage(ChatColor.YELLOW + "Developers: " + ChatColor.GOLD + "Jordan, Casey");
                sender.sendMessage(ChatColor.DARK_PURPLE + "Ko-Fi Supporters: " + ChatColor.LIGHT_PURPLE + "None");
            }

            // Every antiadmin call returns true, including unknown subcommands, so Bukkit does not
            // print the usage text.
            return true;
        }
        // Returning false makes Bukkit show the command's usage message.
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Only the first argument is completed, and both names are offered whatever the player has
        // typed so far.
        if (cmd.getName().equalsIgnoreCase("antiadmin") && args.length == 1) {
            List<String> completions = new ArrayList<>();
            completions.add("reload");
            completions.add("credits");
            return completions;
        }
        // Returning null lets Bukkit fall back to its default completion of online player names.
        return null;
    }
}
