// Stand-in for the price backend, a server that can't be had here. It answers GET /api with the
// current Helsinki day's hourly prices, built from a prices file that its user gives it: one line
// per hour of the day, in order, each "<price without VAT> <price with VAT>" in c/kWh. The file is
// read again for every answer. Plain JDK; run it with
//   java stubs/backend/PriceServer.java stubs/backend/prices.txt [port, 8080 unless given]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

public class PriceServer {

    private static final ZoneId HELSINKI = ZoneId.of("Europe/Helsinki");
    private static final DateTimeFormatter UTC_TIMESTAMP =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    public static HttpServer start(int port, Path pricesFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api", exchange -> answer(exchange, pricesFile));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path pricesFile) throws IOException {
        int status = 200;
        String body;
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = "{\"error\": \"only GET\"}";
        } else {
            try {
                body = body(Files.readAllLines(pricesFile), ZonedDateTime.now(HELSINKI));
            } catch (IOException | RuntimeException e) {
                status = 500;
                body = "{\"error\": \"cannot read the prices file\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Gives the file's lines, in order, to the hours of now's Helsinki day: 23, 24 or 25 of them,
     * each stamped in UTC. Lines past the day's last hour are left out, as are blank lines.
     */
    static String body(List<String> lines, ZonedDateTime now) {
        LocalDate day = now.toLocalDate();
        ZonedDateTime hour = day.atStartOfDay(HELSINKI);
        ZonedDateTime nextDay = day.plusDays(1).atStartOfDay(HELSINKI);
        StringBuilder data = new StringBuilder();
        for (String line : lines) {
            if (line.trim().isEmpty() || !hour.isBefore(nextDay)) {
                continue;
            }
            String[] prices = line.trim().split("\\s+");
            if (data.length() > 0) {
                data.append(", ");
            }
            data.append(String.format("{\"timestamp\": \"%s\", \"PriceNoVat\": %s, \"PriceWithVat\": %s}",
                    UTC_TIMESTAMP.format(hour), Double.parseDouble(prices[0]), Double.parseDouble(prices[1])));
            hour = hour.plusHours(1);
        }
        return String.format("{\"updated\": \"%s\", \"validityDate\": \"%s\", \"data\": [%s]}",
                UTC_TIMESTAMP.format(now), day, data);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        start(port, Paths.get(args[0]));
        System.out.println("Price backend stand-in on port " + port + ", prices from " + args[0]);
    }
}
