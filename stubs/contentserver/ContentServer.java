/*
 * Stand-in for the app's content server, which can't be had here. It serves the two calls of
 * com.dravatia.xiaoliaoleyuan.adapter.ApiService over a JSON data file (an array of articles, each
 * with its typeId): GET /api/articles?typeId=N lists a type's articles in file order, and
 * GET /api/article?id=N gives one article, or 404 where there is none.
 * Usage: ContentServer <data file> <port>; it listens on 127.0.0.1.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ContentServer {
    public static void main(String[] args) throws IOException {
        start(args[0], Integer.parseInt(args[1]));
    }

    public static HttpServer start(String dataFile, int port) throws IOException {
        JsonArray articles;
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            articles = JsonParser.parseReader(reader).getAsJsonArray();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/articles", exchange -> {
            int typeId = queryInt(exchange, "typeId");
            JsonArray list = new JsonArray();
            for (JsonElement article : articles) {
                if (article.getAsJsonObject().get("typeId").getAsInt() == typeId) {
                    list.add(article);
                }
            }
            reply(exchange, 200, list);
        });
        server.createContext("/api/article", exchange -> {
            int id = queryInt(exchange, "id");
            for (JsonElement article : articles) {
                if (article.getAsJsonObject().get("articleId").getAsInt() == id) {
                    reply(exchange, 200, article);
                    return;
                }
            }
            reply(exchange, 404, null);
        });
        server.start();
        return server;
    }

    private static int queryInt(HttpExchange exchange, String name) {
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return Integer.parseInt(pair.substring(name.length() + 1));
            }
        }
        throw new IllegalArgumentException("missing " + name);
    }

    // Answers {"data": …}, the shape that ArticleResponse and ArticleDetailResponse read.
    private static void reply(HttpExchange exchange, int status, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.add("data", data);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
