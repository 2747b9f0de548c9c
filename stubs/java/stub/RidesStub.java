/*
 * Stand-in for the rides web service that the app calls through RemoteServiceImpl and
 * RemoteHtmlServiceImpl, for tests and local runs only. An in-memory server on the JDK's
 * HttpServer, seeded from the data files in stubs/data (on the test class path under stub/).
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RidesStub {

    private static final Pattern LIST = Pattern.compile("/json/rides/([^/]+)");
    private static final Pattern CREATE = Pattern.compile("/json/rides/create/([^/]+)");
    private static final Pattern JOIN = Pattern.compile("/json/rides/([^/]+)/join/([^/]+)");
    private static final Pattern MESSAGES = Pattern.compile("/json/messages/next/(-?\\d+)");
    private static final Pattern IMAGE = Pattern.compile("/img/([\\w.-]+)");

    /** Dates travel in Gson's default form, as the app's GsonConverterFactory.create() uses. */
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final List<Ride> rides;
    private final List<Message> messages;
    /** Image file names in stubs/data that json/dynamicheaders lists. */
    public final List<String> headerImages;
    /** When not 0, every request is answered with this HTTP status, as a failing server would. */
    public volatile int errorStatus;
    private int lastId;

    static class Ride {
        String _id;
        String title;
        String description;
        String location;
        Date date;
        int people;
        /** Devices that joined, so that a second join changes nothing. Not sent. */
        transient Set<String> devices = new HashSet<>();
    }

    static class Message {
        String text;
        int sequence;
        boolean read;
    }

    /** Starts the stub on 127.0.0.1 at the given port, 0 for any free port. */
    public RidesStub(int port) throws IOException {
        rides = gson.fromJson(data("rides.json"), new TypeToken<List<Ride>>() {}.getType());
        messages = gson.fromJson(data("messages.json"), new TypeToken<List<Message>>() {}.getType());
        headerImages = gson.fromJson(data("headers.json"), new TypeToken<List<String>>() {}.getType());
        for (Ride ride : rides) {
            lastId = Math.max(lastId, Integer.parseInt(ride._id));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        Matcher m;
        try {
            if (errorStatus != 0) {
                sendText(exchange, errorStatus, "server error");
            } else if (post && (m = CREATE.matcher(path)).matches()) {
                Ride ride = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Ride.class);
                ride._id = String.valueOf(++lastId);
                ride.devices.add(m.group(1));
                rides.add(ride);
                sendJson(exchange, ride);
            } else if (post && (m = JOIN.matcher(path)).matches()) {
                Ride ride = find(m.group(1));
                if (ride == null) {
                    sendText(exchange, 404, "no such ride");
                } else {
                    if (ride.devices.add(m.group(2))) {
                        ride.people++;
                    }
                    sendJson(exchange, ride);
                }
            } else if (post) {
                sendText(exchange, 404, "not found");
            } else if ((m = MESSAGES.matcher(path)).matches()) {
                int after = Integer.parseInt(m.group(1));
                List<Message> next = new ArrayList<>();
                for (Message message : messages) {
                    if (message.sequence > after) {
                        next.add(message);
                    }
                }
                next.sort((a, b) -> Integer.compare(a.sequence, b.sequence));
                sendJson(exchange, next);
            } else if (path.equals("/json/dynamicheaders")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                List<Object> headers = new ArrayList<>();
                for (String image : headerImages) {
                    headers.add(Collections.singletonMap("imageurl", "http://" + host + "/img/" + image));
                }
                sendJson(exchange, headers);
            } else if (LIST.matcher(path).matches()) {
                sendJson(exchange, rides);
            } else if (path.equals("/html/about")) {
                send(exchange, 200, "text/html; charset=utf-8", bytes("about.html"));
            } else if ((m = IMAGE.matcher(path)).matches() && headerImages.contains(m.group(1))) {
                send(exchange, 200, "image/png", bytes(m.group(1)));
            } else {
                sendText(exchange, 404, "not found");
            }
        } catch (RuntimeException e) {
            sendText(exchange, 400, String.valueOf(e));
        }
    }

    private Ride find(String id) {
        for (Ride ride : rides) {
            if (ride._id.equals(id)) {
                return ride;
            }
        }
        return null;
    }

    private void sendJson(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] bytes(String name) throws IOException {
        try (InputStream in = RidesStub.class.getResourceAsStream("/stub/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String data(String name) throws IOException {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    /** Runs the stub by itself: the port is the first argument, 8080 when none is given. */
    public static void main(String[] args) throws IOException {
        RidesStub stub = new RidesStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Rides stub on http://127.0.0.1:" + stub.getPort() + "/");
    }
}
