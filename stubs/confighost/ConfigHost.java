// Stand-in for the app's remote config and map host (a server that can't be had here): see
// README.md. A static file host on localhost that serves the files of one folder over HTTP;
// confighost/www holds the config page and a map zip. R.string.server_url and
// R.string.default_download_url point at it.
package confighost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ConfigHost {
    public static final int PORT = 8642;
    public static final File FILES = new File("stubs/confighost/www");

    private final HttpServer server;

    private ConfigHost(HttpServer server) {
        this.server = server;
    }

    /**
     * Serves the files of folder at http://localhost:PORT/, until stop.
     */
    public static ConfigHost start(final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                boolean found = file.isFile();
                byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not Found".getBytes("UTF-8");
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return new ConfigHost(server);
    }

    public void stop() {
        server.stop(0);
    }
}
