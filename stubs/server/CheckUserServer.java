// Stand-in for the check-user API: answers a user's account (from its data file, days left from today); refuses unknown users and bad tokens.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CheckUserServer {

    public static HttpServer start(int port, File users) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String[] credentials = auth != null && auth.startsWith("Basic ")
                    ? new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2) : new String[0];
            JsonObject data = JsonParser.parseString(Files.readString(users.toPath())).getAsJsonObject();
            JsonObject user = credentials.length == 2 && data.has(credentials[0]) ? data.getAsJsonObject(credentials[0]) : null;
            int code = credentials.length != 2 ? 401 : user == null ? 404 : !user.get("password").getAsString().equals(credentials[1]) ? 401 : 200;
            String body;
            if (code == 200) {
                Map<String, Object> answer = new LinkedHashMap<>();
                String expiration = user.get("expiration_date").getAsString();
                answer.put("username", credentials[0]);
                answer.put("connectionCount", user.get("connections").getAsInt());
                answer.put("connectionLimit", user.get("limit").getAsInt());
                answer.put("expirationDate", expiration);
                answer.put("expirationDays", ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(expiration)));
                body = new Gson().toJson(answer);
            } else {
                body = code == 404 ? "unknown user" : "bad token";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8740, new File(args.length > 1 ? args[1] : "stubs/server/data/check_users.json"));
    }
}
