/*
 * Stand-in for the game's global score server, which can't be had here. It keeps in memory the names
 * and scores that it is sent and answers the best 10. Run: java stubs/ScoreServer.java [port]
 * (default 8080). A POST of "score\nname" adds an entry; a POST or a GET answers the best 10, highest
 * first, a line each: "score\tname".
 */
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        List<Object[]> entries = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            StringBuilder best = new StringBuilder();
            synchronized (entries) {
                if ("POST".equals(exchange.getRequestMethod())) {
                    String[] entry = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\n", 2);
                    String name = entry.length > 1 ? entry[1].replaceAll("[\t\r\n]", " ").trim() : "";
                    entries.add(new Object[] {Integer.parseInt(entry[0].trim()), name.isEmpty() ? "?" : name});
                    entries.sort((a, b) -> (Integer) b[0] - (Integer) a[0]);
                }
                for (int i = 0; i < entries.size() && i < 10; i++) {
                    best.append(entries.get(i)[0]).append('\t').append(entries.get(i)[1]).append('\n');
                }
            }
            byte[] body = best.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("score server on port " + port);
    }
}
