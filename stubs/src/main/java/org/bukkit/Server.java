// Stand-in for the Bukkit API: the server, which loads the plug-in named in plugin.yml and runs typed commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender("console", true);
    private final Collection<String> ops;

    public Server(Collection<String> ops) {
        this.ops = ops;
        // Each new server replaces the previous one; Bukkit's setServer refuses to replace an
        // existing server.
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(List.of(args));
        server.load(new File("plugins"));
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(server::run);
    }

    public JavaPlugin load(File pluginsFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new PluginCommand((String) name));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")), commands);
        plugin.onEnable();
        return plugin;
    }

    public void run(String line) {
        boolean tab = line.matches("\\S+ tab /.*");
        String[] words = line.split(" ", tab ? -1 : 0);
        int at = tab ? 2 : 1;
        CommandSender sender = words[0].equals("console") ? console : players.computeIfAbsent(words[0], name -> new Player(name, ops.contains(name)));
        String label = words[at].substring(1);
        String[] args = Arrays.copyOfRange(words, at + 1, words.length);
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (!tab) {
            command.getExecutor().onCommand(sender, command, label, args);
        } else {
            List<String> completions = command.getExecutor() instanceof TabCompleter completer ? completer.onTabComplete(sender, command, label, args) : null;
            System.out.println(completions != null ? completions : players.keySet());
        }
    }

    /**
     * Goes to every player and the console and returns nothing; Bukkit's returns a recipient count
     * and skips players without the broadcast permission.
     */
    public void broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
