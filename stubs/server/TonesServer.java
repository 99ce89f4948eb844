// Stand-in for the app's backend ("tones-server"), which can't be had here. The app reaches it through the JVM's
// http.proxyHost/http.proxyPort, so it takes proxy-form request lines (GET http://host/path HTTP/1.1) as well.
// It serves the catalogue (surprises.php) from a JSON file, the app's bundled one unless another is named.
// Its key answers refuse: count.php and register_device_visit.php answer 0, conf_refl_intro.php answers 0 for every code.
// Run: java stubs/server/TonesServer.java [port] [catalogue.json]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class TonesServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path catalogue = Paths.get(args.length > 1 ? args[1] : "src/main/res/raw/json_respons.json");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (path.endsWith("/surprises.php")) {
                answer(exchange, 200, Files.readAllBytes(catalogue));
            } else if (path.endsWith("/count.php") || path.endsWith("/register_device_visit.php")
                    || path.endsWith("/conf_refl_intro.php")) {
                answer(exchange, 200, "0".getBytes());
            } else {
                answer(exchange, 404, "not found".getBytes());
            }
        });
        server.start();
        System.out.println("tones-server stand-in on 127.0.0.1:" + port + ", catalogue " + catalogue);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
