// A stand-in for the font-list server that the Download button asks, because the real
// server can't be reached here. Run: java stubs/fontserver/FontListServer.java PORT FOLDER
// POST /api with form field action=getFonts answers {"status":1,"fonts":[{"url":..,"size":..}]},
// one entry per file in FOLDER; any other action answers {"status":0}. GET /files/NAME serves a file.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class FontListServer {

    public static void main(String[] args) throws IOException {
        final File folder = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/api", exchange -> {
            String form = "&" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "&";
            String json = "{\"status\":0}";
            if (form.contains("&action=getFonts&")) {
                StringBuilder fonts = new StringBuilder();
                File[] files = folder.listFiles();
                Arrays.sort(files);
                for (File file : files) {
                    if (file.isFile()) {
                        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/"
                                + URLEncoder.encode(file.getName(), StandardCharsets.UTF_8).replace("+", "%20");
                        fonts.append(fonts.length() == 0 ? "" : ",")
                                .append("{\"url\":\"").append(url).append("\",\"size\":\"").append(file.length()).append("\"}");
                    }
                }
                json = "{\"status\":1,\"fonts\":[" + fonts + "]}";
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        System.out.println("Font-list stand-in on port " + args[0] + ", serving " + folder.getAbsolutePath());
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
