// Stand-in for the app's server, which is not to be had here: a small HTTPS server on this machine.
package appserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

/**
 * Serves the files of a folder path for path, the query ignored, 404 for a missing file, and logs
 * each request line. Its key is the one that javax.net.ssl.keyStore names (made by the build).
 */
public class AppServer {

    /** Path and query of each request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final HttpsServer server;

    /** hostPort is the app's baseServer, "localhost:port". */
    public AppServer(Path root, String hostPort) throws Exception {
        int port = Integer.parseInt(hostPort.substring(hostPort.indexOf(':') + 1));
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            System.out.println("server: " + exchange.getRequestMethod() + " " + uri + " " + exchange.getProtocol());
            requests.add(uri);
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body;
            int code = 200;
            try {
                body = Files.readAllBytes(file);
            } catch (IOException e) {
                code = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
