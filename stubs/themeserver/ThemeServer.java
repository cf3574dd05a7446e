// Replacement for the theme catalogue server, which can't be had here. It serves, on 127.0.0.1,
// GET /app_theme as {"listdata":[{"Id":"<package>"},...]}, built at each request from the theme
// packages listed one a line in themes.txt beside this file.
// Start: java stubs/themeserver/ThemeServer.java [port] [list file]
package themeserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ThemeServer {

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                args.length > 1 ? args[1] : "stubs/themeserver/themes.txt");
    }

    public static HttpServer start(int port, final String listFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app_theme", exchange -> {
            StringBuilder json = new StringBuilder();
            for (String line : Files.readAllLines(Paths.get(listFile))) {
                if (!line.trim().isEmpty()) {
                    json.append(json.length() == 0 ? "" : ",").append("{\"Id\":\"").append(line.trim()).append("\"}");
                }
            }
            byte[] body = ("{\"listdata\":[" + json + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
