// Stand-in for the two servers the app talks to and that can't be had here: the app's own server
// (CarsysURL.baseURL, its splash ad) and the IP lookup page (stubs/hosts points its host name here).
// Loopback port 80 only. Run from the project's root: java stubs/CarsysServer.java [ads file]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class CarsysServer {
    public static void main(String[] args) throws IOException {
        // the ads: a JSON array of data.java's fields (adid, Iphone6, LinkUrl, Time, ...)
        String ads = new String(Files.readAllBytes(Paths.get(args.length > 0 ? args[0] : "stubs/ads.json")), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/carsys/app", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String body = Arrays.asList(form.split("&")).contains("action=doQueryStartApp")
                    ? "{\"errorCode\":0,\"message\":\"\",\"success\":true,\"list\":" + ads.trim() + "}"
                    : "{\"errorCode\":1,\"message\":\"unknown action\",\"success\":false,\"list\":[]}";
            send(exchange, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/cityjson", exchange -> send(exchange, "text/html; charset=GBK",
                ("var returnCitySN = {\"cip\": \"" + exchange.getRemoteAddress().getAddress().getHostAddress()
                        + "\", \"cid\": \"00\", \"cname\": \"本机\"};").getBytes("GBK")));
        server.createContext("/", exchange -> send(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/ad.png"))));
        server.start();
        System.out.println("stand-in server on http://127.0.0.1:80/");
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
