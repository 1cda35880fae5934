// Stand-in for the app's backend, which can't be had here: the user server (:3001), the feedback
// server (:10001) and the socket.io chat server (:3002), all on 127.0.0.1. It keeps what it is sent
// in memory and prints each request and event it takes.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class Backend {

    public static final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    public static final List<Map<String, Object>> feedbacks = new CopyOnWriteArrayList<>();
    /** chat client session id -> the usertoken and username it introduced itself with */
    public static final Map<String, List<String>> connections = new ConcurrentHashMap<>();

    private static final ObjectMapper json = new ObjectMapper();
    private static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend listening on 127.0.0.1: 3001, 10001, 3002");
    }

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        HttpServer userServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 3001), 0);
        userServer.createContext("/creatuser", exchange -> answer(exchange, Backend::createUser));
        userServer.createContext("/api/main/updateuser", exchange -> answer(exchange, Backend::updateUser));
        userServer.createContext("/api/main/updateusergcm", exchange -> answer(exchange, Backend::updateUser));
        userServer.start();

        HttpServer feedbackServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 10001), 0);
        feedbackServer.createContext("/add_feedback", exchange -> answer(exchange, Backend::addFeedback));
        feedbackServer.start();

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(3002);
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer chat = new SocketIOServer(config);
        chat.addMultiTypeEventListener("creat_connection", (client, data, ack) -> {
            print("creat_connection", client, data.get(0) + " " + data.get(1));
            connections.put(sid(client), List.of("" + data.get(0), "" + data.get(1)));
        }, String.class, String.class);
        chat.addEventListener("new message", Object.class, (client, data, ack) -> {
            print("new message", client, data);
            chat.getBroadcastOperations().sendEvent("new message", client, message(client, data));
        });
        chat.addEventListener("new message private", Map.class, (client, data, ack) -> {
            print("new message private", client, data);
            SocketIOClient to = chat.getClient(UUID.fromString("" + data.get("to")));
            if (to != null) {
                to.sendEvent("new message private", message(client, data));
            }
        });
        chat.start();
        started = true;
    }

    static Object createUser(Map<String, Object> device) {
        String token = UUID.randomUUID().toString();
        users.put(token, new ConcurrentHashMap<>(device));
        return Map.of("usertoken", token);
    }

    static Object updateUser(Map<String, Object> fields) {
        Map<String, Object> user = users.get("" + fields.get("usertoken"));
        if (user != null) {
            user.putAll(fields);
        }
        return List.of(Map.of("result", user == null ? 0 : 1));
    }

    static Object addFeedback(Map<String, Object> feedback) {
        if (("" + feedback.getOrDefault("cat", "")).isBlank()
                || ("" + feedback.getOrDefault("body_content", "")).isBlank()) {
            return Map.of("result", 2);
        }
        feedbacks.add(feedback);
        return Map.of("result", 1);
    }

    /** what the chat server sends on: {username, message, icon, sid} of the sender */
    static Map<String, Object> message(SocketIOClient sender, Object data) {
        Map<?, ?> fields = data instanceof Map ? (Map<?, ?>) data : Map.of("message", "" + data);
        String name = connections.getOrDefault(sid(sender), List.of("", "")).get(1);
        Object icon = fields.get("icon");
        return Map.of("username", name, "message", "" + fields.get("message"),
                "icon", icon == null ? 0 : icon, "sid", sid(sender));
    }

    @SuppressWarnings("unchecked")
    static void answer(HttpExchange exchange, Function<Map<String, Object>, Object> handler) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("POST " + exchange.getRequestURI() + " " + body);
        byte[] reply;
        int status = 200;
        try {
            reply = json.writeValueAsBytes(handler.apply(json.readValue(body, Map.class)));
        } catch (IOException e) {
            status = 400;
            reply = ("" + e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    static String sid(SocketIOClient client) {
        return client.getSessionId().toString();
    }

    static void print(String event, SocketIOClient client, Object data) {
        System.out.println("chat " + sid(client) + " " + event + " " + data);
    }
}
