// Stand-in for the app's own backend server (cannot be had), serving /backend-data.json.
package com.yc.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {
    private static HttpServer server;
    private static int port;
    private static JsonObject data;
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final Gson gson = new Gson();

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend on http://localhost:" + port + "/");
    }

    public static void start() throws Exception {
        start(18080);
    }

    public static synchronized void start(int p) throws Exception {
        if (server != null) return;
        data = JsonParser.parseReader(new InputStreamReader(BackendServer.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", p), 0);
        port = server.getAddress().getPort();
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", BackendServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static String lastCode(String phone) {
        return codes.get(phone);
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            q.putAll(params(body));
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null) token = q.getOrDefault("token", "");
            if (path.startsWith("audio/")) {
                send(ex, 200, "audio/wav", wav(path.substring(6)));
            } else if (path.equals("xy") || path.equals("zc")) {
                send(ex, 200, "text/html; charset=utf-8", data.get(path).getAsString().getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject r = new JsonObject();
                try {
                    JsonElement d = gson.toJsonTree(api(path, q, token));
                    r.addProperty("code", 0);
                    r.add("data", d);
                } catch (IllegalStateException e) {
                    r.addProperty("code", 1);
                    r.addProperty("msg", e.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            ex.close();
        }
    }

    private static Object api(String path, Map<String, String> q, String token) {
        String phone = q.getOrDefault("phone", "");
        switch (path) {
            case "peiyin/list":
            case "peiyin/bg":
                return page(path.endsWith("list") ? "samples" : "music", path.endsWith("list") ? "audio" : "url", q);
            case "sms":
                if (!phone.matches("1\\d{10}")) throw new IllegalStateException("手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[短信] " + phone + " 验证码 " + code);
                return null;
            case "login":
                String c = codes.get(phone);
                if (c == null || !c.equals(q.get("code"))) throw new IllegalStateException("验证码错误");
                codes.remove(phone);
                String t = UUID.randomUUID().toString();
                tokens.put(t, phone);
                JsonObject o = new JsonObject();
                o.addProperty("token", t);
                o.add("user", user(phone));
                return o;
            case "user":
                if (!tokens.containsKey(token)) throw new IllegalStateException("请先登录");
                return user(tokens.get(token));
            case "vip/list":
                return data.get("vips");
            case "vip/payType":
                return data.get("payType");
            case "vip/order":
                if (!tokens.containsKey(token)) throw new IllegalStateException("请先登录");
                for (JsonElement v : data.getAsJsonArray("vips")) {
                    JsonObject p = v.getAsJsonObject();
                    if (!p.get("id").getAsString().equals(q.get("vipId"))) continue;
                    String no = Long.toString(System.currentTimeMillis()) + random.nextInt(1000);
                    if ("1".equals(q.get("way")))
                        return "out_trade_no=" + no + "&total_amount=" + p.get("zfbMoney").getAsString() + "&subject=" + p.get("name").getAsString();
                    if (!"2".equals(q.get("way"))) throw new IllegalStateException("支付方式不正确");
                    JsonObject w = data.getAsJsonObject("wechat").deepCopy();
                    w.addProperty("prepayid", "wx" + no);
                    w.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                    w.addProperty("timestamp", Long.toString(System.currentTimeMillis() / 1000));
                    return w;
                }
                throw new IllegalStateException("会员套餐不存在");
            default:
                throw new IllegalStateException("接口不存在");
        }
    }

    private static JsonArray page(String key, String field, Map<String, String> q) {
        JsonArray out = new JsonArray();
        JsonArray all = data.getAsJsonObject(key).getAsJsonArray(q.getOrDefault("type", ""));
        int size = data.get("pageSize").getAsInt(), pg;
        try {
            pg = Integer.parseInt(q.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            return out;
        }
        for (int i = (pg - 1) * size; all != null && pg > 0 && i < Math.min(all.size(), pg * size); i++) {
            JsonObject e = all.get(i).getAsJsonObject().deepCopy();
            e.addProperty(field, "http://localhost:" + port + "/audio/" + e.get(field).getAsString());
            out.add(e);
        }
        return out;
    }

    private static JsonObject user(String phone) {
        JsonObject u = data.getAsJsonObject("user").deepCopy();
        u.addProperty("name", phone.substring(0, 3) + "****" + phone.substring(7));
        return u;
    }

    private static byte[] wav(String name) {
        int h = name.hashCode() & 0x7fffffff, rate = 16000, n = rate * (1000 + h % 1000) / 1000;
        double f = 220 + h % 660;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++)
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * f * i / rate) * Math.min(1, Math.min(i, n - i) / 800.0)));
        return b.array();
    }

    private static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
