package com.cynedor.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for every backend the app calls (the *.example hosts, the payment API and the
 * merchant server): one HTTPS server on 127.0.0.1:443, with the build's certificate, that answers
 * each endpoint from the request and the data files in stubs/data. The hosts file stubs/hosts
 * points every host here. It records each request it gets, so a test can check what the app sent.
 * Payments are billing services: they answer "not paid" unless a test sets {@link #paid}.
 */
public class StandInServer {

    /** What one area's endpoints answer; the reply is JSON (or HTML, for the pages). */
    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    /** One request as the server got it. */
    public static class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        /** Form fields: url-encoded fields, or the text parts of a multipart body. */
        public final Map<String, String> form;
        /** The names of the file parts of a multipart body. */
        public final List<String> files;
        public final String body;

        Call(String method, String host, String path, Map<String, String> query, Map<String, String> headers,
             Map<String, String> form, List<String> files, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.form = form;
            this.files = files;
            this.body = body;
        }

        /** A form field, "" when it was not sent. */
        public String get(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }

        /** The body as JSON (the payment API's requests). */
        public JsonElement json() {
            return JsonParser.parseString(body);
        }
    }

    public static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        public static Reply json(Object value) {
            String text = value instanceof String ? (String) value : GSON.toJson(value);
            return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A booking that a Provision* endpoint made and a Book* endpoint confirms once it is paid. */
    public static class Booking {
        public final String id;
        public final String type;
        public final String userId;
        public final String amount;
        public final String date;
        /** The fields of the request that made it. */
        public final Map<String, String> request;
        public volatile boolean confirmed;

        Booking(String id, String type, String userId, String amount, String date, Map<String, String> request) {
            this.id = id;
            this.type = type;
            this.userId = userId;
            this.amount = amount;
            this.date = date;
            this.request = request;
        }
    }

    public static final Gson GSON = new Gson();
    public static final File DATA = new File("stubs/data");

    /** Whether the billing stand-ins report a payment as paid. Only tests set it. */
    public static volatile boolean paid = false;

    /** A path whose requests get no answer: the connection closes, as when the network drops. Only tests set it. */
    public static volatile String dropped = null;

    private static StandInServer instance;

    private final HttpsServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Booking> bookings = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger bookingNumbers = new java.util.concurrent.atomic.AtomicInteger(1000);

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized StandInServer start() throws Exception {
        if (instance == null) {
            instance = new StandInServer();
        }
        return instance;
    }

    private StandInServer() throws Exception {
        String keystore = System.getProperty("test.tls.keystore", "target/test-tls/server.p12");
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        CoreApi.register(this);
        FlightApi.register(this);
        HotelApi.register(this);
        CarCruiseApi.register(this);
        ActivitySportTransferApi.register(this);
        PaymentApi.register(this);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Answers requests to this path (on any host) with the route. */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    /** Every request so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The newest request to this path, or null. */
    public Call last(String path) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).path.equals(path)) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }

    public void clearCalls() {
        calls.clear();
    }

    /** Keeps a new booking of the user (type: Flight, Hotel, Car Rental, Cruise, Activity, Sports, Transfer). */
    public Booking book(String type, String userId, String amount, Map<String, String> request) {
        String id = "CY" + bookingNumbers.incrementAndGet();
        Booking booking = new Booking(id, type, userId, amount, java.time.LocalDate.now().toString(), request);
        bookings.put(id, booking);
        return booking;
    }

    /** The booking with this id, or null. */
    public Booking booking(String id) {
        return bookings.get(id);
    }

    /** The user's bookings, oldest first. */
    public List<Booking> bookingsOf(String userId) {
        List<Booking> mine = new ArrayList<>();
        for (Booking booking : bookings.values()) {
            if (booking.userId.equals(userId)) {
                mine.add(booking);
            }
        }
        mine.sort(java.util.Comparator.comparing(b -> Integer.parseInt(b.id.substring(2))));
        return mine;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = read(exchange);
            calls.add(call);
            if (call.path.equals(dropped)) {
                exchange.close();
                return;
            }
            Route route = routes.get(call.path);
            if (route == null && call.path.startsWith("/img/")) {
                route = c -> new Reply(200, "image/png", Files.readAllBytes(new File(DATA, "image.png").toPath()));
            }
            reply = route == null
                    ? new Reply(404, "text/plain", ("no stand-in for " + call.path).getBytes(StandardCharsets.UTF_8))
                    : route.handle(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private static Call read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        byte[] raw = buffer.toByteArray();
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        String type = headers.getOrDefault("content-type", "");
        Map<String, String> form = new LinkedHashMap<>();
        List<String> files = new ArrayList<>();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(decode(new String(raw, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/form-data")) {
            readMultipart(raw, type.substring(type.indexOf("boundary=") + 9), form, files);
        }
        String host = headers.getOrDefault("host", "").replaceFirst(":\\d+$", "");
        return new Call(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                decode(exchange.getRequestURI().getRawQuery()), headers, form, files,
                new String(raw, StandardCharsets.UTF_8));
    }

    private static Map<String, String> decode(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void readMultipart(byte[] raw, String boundary, Map<String, String> form, List<String> files) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4).replaceFirst("\r\n$", "");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                files.add(name.group(1));
            } else {
                form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Reads a data file of stubs/data as the given type. */
    public static <T> T data(String file, Class<T> type) {
        try (Reader reader = Files.newBufferedReader(new File(DATA, file).toPath(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("stubs/data/" + file, e);
        }
    }

    /** Units of a currency of currencies.json per KWD, or null for a currency the server does not know. */
    static Double rate(String currency) {
        for (Map<?, ?> c : data("currencies.json", Map[].class)) {
            if (c.get("Code").equals(currency)) {
                return ((Number) c.get("Rate")).doubleValue();
            }
        }
        return null;
    }

    /** The app's usual envelope: {"response": {"result": result, ...fields}}. */
    public static Reply response(String result, Object... keysAndValues) {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("result", result);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            inner.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Map<String, Object> outer = new LinkedHashMap<>();
        outer.put("response", inner);
        return Reply.json(outer);
    }
}
