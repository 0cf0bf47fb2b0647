/*
 * This main plugin class runs the plugin's startup and /gamemode handling. On enable it writes the
 * default config if none exists, reads the webhook URL and two message prefixes, and installs
 * itself as executor of /gamemode and an AdminCMD as executor of /antiadmin. Each permitted
 * player's /gamemode toggles between creative and survival and announces the change server-wide.
 * When a webhook URL is set, it also posts a JSON message asynchronously, with this class acting
 * as the HTTP callback. The reload subcommand updates only the webhook URL afterwards.
 */
package me.norsatec.antiadmin;

import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AntiAdmin extends JavaPlugin implements CommandExecutor, Callback {
    private OkHttpClient httpClient;
    /**
     * A null or empty value turns posting off, and setDiscordWebhookUrl replaces it on reload.
     */
    private String discordWebhookUrl;
    /**
     * This value is read once in onEnable and may contain & colour codes.
     */
    private String pluginPrefix;
    private String discordPrefix;

    @Override
    public void onEnable() {
        // The bundled config.yml is copied to the data folder only if none exists there, so
        // getConfig below has values.
        saveDefaultConfig();

        // Register the gamemode command and set this class as the executor
        PluginCommand gamemodeCommand = getCommand("gamemode");
        // getCommand returns null when the command is not declared in plugin.yml.
        if (gamemodeCommand != null) {
            gamemodeCommand.setExecutor(this);
        }

        FileConfiguration config = getConfig();
        discordWebhookUrl = config.getString("discord_webhook_url");
        pluginPrefix = config.getString("plugin_prefix");
        discordPrefix = config.getString("discord_prefix");

        getCommand("antiadmin").setExecutor(new AdminCMD(this));
        httpClient = new OkHttpClient();

        // This only checks that the string is non-empty and makes no request, so the success line
        // does not prove the URL works.
        if (discordWebhookUrl != null && !discordWebhookUrl.isEmpty()) {
            getLogger().info("\u001B[32mWebhook Success: Successfully Connected To Webhook!\u001B[0m");
        } else {
            getLogger().severe("Webhook Invalid: Please provide a valid webhook");
        }
    }

    /**
     * AdminCMD calls this after a reload, and the next gamemode use posts to the new URL.
     */
    public void setDiscordWebhookUrl(String discordWebhookUrl) {
        this.discordWebhookUrl = discordWebhookUrl;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("gamemode"))
        {
            // This is the vanilla gamemode permission node, so a sender needs the same right as
            // for the vanilla command.
            if (!sender.hasPermission("minecraft.command.gamemode")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
                return true;
            }

            if (sender instanceof Player) {
                Player player = (Player) sender;

                GameMode currentGamemode = player.getGameMode();
                // Arguments are ignored, and any mode other than creative, such as adventure or
                // spectator, switches to creative.
                GameMode newGamemode = (currentGamemode == GameMode.CREATIVE) ? GameMode.SURVIVAL : GameMode.CREATIVE;

                player.setGameMode(newGamemode);
                // The prefix is joined in before translation so its own & codes are coloured too,
                // and &r resets styling before the name.
                String servermessage = ChatColor.translateAlternateColorCodes('&', pluginPrefix + "&r&4&l " + sender.getName() + " &ejust used the &6&n/gamemode&r &ecommand.");
                Bukkit.getServer().broadcastMessage(servermessage);

                if (discordWebhookUrl != null && !discordWebhookUrl.isEmpty())
                {
                    // In Discord, ** marks bold text, and the mode appears by its enum name, such
                    // as CREATIVE.
                    String webhookmessage = discordPrefix + " " + "**" + sender.getName() + "**" + " just used the **/gamemode** command to switch to " + "**" + newGamemode.toString() + "**";
                    sendWebhookMessage(webhookmessage);
                }
            } else {
                sender.sendMessage("This command can only be executed by a player.");
            }
            return true;
        }
        // Returning true for other commands too means Bukkit never shows a usage message for them.
        return true;
    }

    private void sendWebhookMessage(String message) {
        JsonObject payload = new JsonObject();
        payload.addProperty("content", message);

        // Discord reads the message text from the content field, and Gson escapes any quotes in
        // the name.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), payload.toString());
        // enqueue() sends the request on OkHttp's own thread, so the command does not wait for it;
        // a failure is only printed.
        Request request = new Request.Builder()
                .url(discordWebhookUrl)
                .post(body)
                .build();
        // Passing this object as the callback routes both outcomes to the two methods below.
        httpClient.newCall(request).enqueue(this);
    }

    /**
     * Network errors and timeouts arrive here, and nothing is retried or shown in game.
     */
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    // Close the response so the pooled connection is released
    public void onResponse(Call call, Response response) throws IOException {
        response.close();
    }
}
