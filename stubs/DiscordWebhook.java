// Stand-in for a Discord webhook: prints the body of each POST to 127.0.0.1:PORT and answers 204.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class DiscordWebhook {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            System.out.println(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }
}
