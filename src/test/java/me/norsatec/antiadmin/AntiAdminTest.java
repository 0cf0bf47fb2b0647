/*
 * Drives the plug-in through the stub Server: each test gets a fresh server whose only op is "op",
 * loads the plug-in from a temporary folder and types lines of the form "sender /command args".
 * Output is captured from standard output and compared as exact text, and a MockWebServer, whose
 * URL goes into config.yml, plays the Discord webhook.
 */
package me.norsatec.antiadmin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeout;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AntiAdminTest {
    @TempDir
    File plugins;
    /**
     * Only the player named "op" passes permission checks.
     */
    private final Server server = new Server(List.of("op"));
    private final MockWebServer webhook = new MockWebServer();

    private void writeConfig(String prefix) throws Exception {
        File config = new File(plugins, "AntiAdmin/config.yml");
        config.getParentFile().mkdirs();
        // The prefix is single-quoted so YAML reads a value such as [AA] as text rather than as a
        // list.
        Files.writeString(config.toPath(), "discord_webhook_url: " + webhook.url("/") + "\nplugin_prefix: '" + prefix + "'\ndiscord_prefix: D\n");
    }

    /**
     * Captures what the stub senders and Player.setGameMode print to System.out, restoring the
     * stream afterwards.
     */
    private String run(String... lines) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, UTF_8));
        for (String line : lines) {
            server.run(line);
        }
        System.setOut(stdout);
        return out.toString(UTF_8);
    }

    @Test
    void enableWritesTheConfigAndBindsBothCommands() throws Exception {
        AntiAdmin plugin = (AntiAdmin) server.load(plugins);
        assertTrue(new File(plugins, "AntiAdmin/config.yml").exists());
        assertSame(plugin, plugin.getCommand("gamemode").getExecutor());
        assertInstanceOf(AdminCMD.class, plugin.getCommand("antiadmin").getExecutor());
    }

    @Test
    void gamemodeTogglesBroadcastsAndPostsToTheWebhook() throws Exception {
        writeConfig("&a[AA]");
        server.load(plugins);
        // Creates player bob, putting him ahead of op in the insertion-ordered player map, so he
        // gets broadcasts first.
        run("bob /antiadmin unknown");
        // The first post stalls 9 seconds before answering, so the 1-second timeout below only
        // passes if /gamemode does not wait for the webhook.
        webhook.enqueue(new MockResponse().setHeadersDelay(9, SECONDS));
        webhook.enqueue(new MockResponse());
        String broadcast = "§a[AA]§r§4§l op §ejust used the §6§n/gamemode§r §ecommand.\n";
        // Expected order: the game-mode line, then the broadcast to bob, op and the console, in
        // that order.
        assertEquals("op is now in CREATIVE mode\n[bob] " + broadcast + "[op] " + broadcast + "[console] " + broadcast, assertTimeout(Duration.ofSeconds(1), () -> run("op /gamemode")));
        assertEquals("{\"content\":\"D **op** just used the **/gamemode** command to switch to **CREATIVE**\"}", webhook.takeRequest().getBody().readUtf8());
        assertTrue(run("op /gamemode").startsWith("op is now in SURVIVAL mode"));
    }

    @Test
    void reloadReadsTheNewConfigAndWebhook() throws Exception {
        server.load(plugins);
        // Written after load, so the mock server's URL and the new prefix only take effect through
        // /antiadmin reload.
        writeConfig("&b[New]");
        assertEquals("[console] §b[New] Configuration reloaded.\n", run("console /antiadmin reload"));
        webhook.enqueue(new MockResponse());
        run("op /gamemode");
        assertNotNull(webhook.takeRequest(5, SECONDS));
    }

    @Test
    void creditsListsTheDevelopers() throws Exception {
        server.load(plugins);
        assertEquals("[op] §4AntiAdmin §f-§c Credits\n[op]  \n[op] §eDevelopers: §6Jordan, Casey\n[op] §5Ko-Fi Supporters: §dNone\n", run("op /antiadmin credits"));
    }

    @Test
    void noArgumentNamesTheSubcommands() throws Exception {
        server.load(plugins);
        assertEquals("[op] §cSorry, But that is not a valid command. Please use /antiadmin credits or /antiadmin reload. \n", run("op /antiadmin"));
    }

    @Test
    void tabCompletesTheFirstArgumentOnly() throws Exception {
        server.load(plugins);
        // The trailing space leaves an empty last argument; with two arguments the completer gives
        // null and the stub falls back to the player names, here just op.
        assertEquals("[reload, credits]\n[op]\n", run("op tab /antiadmin ", "op tab /antiadmin reload "));
    }

    @Test
    void refusalsForNonOpsAndTheConsole() throws Exception {
        server.load(plugins);
        assertEquals("[bob] §cYou don't have permission to use this command.\n[console] This command can only be executed by a player.\n"
                + "[bob] §cYou do not have permission to use this command.\n", run("bob /gamemode", "console /gamemode", "bob /antiadmin reload"));
    }
}
