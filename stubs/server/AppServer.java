/*
 * Stand-in for the app's own back-end server, which cannot be had. It answers the form posts the
 * app makes (api/queryConfigByKey, api/dologin, api/updatePsw, api/delAccount) from the config
 * values and users it is given, and serves files by GET. Listens on 127.0.0.1 only, in the same
 * JVM as the tests.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Small HTTP server holding config entries, user accounts and files. Paths given to its methods
 * are written without the leading slash, e.g. "api/dologin" or "files/a.docx".
 */
public class AppServer {

    /** One config entry, answered as the AdConfigModel fields. */
    private static class Config {
        Map<String, String> obj;
        int closeAd;
        int vacation;
    }

    /** One account, sent back shaped like the app's User; the password stays on the server. */
    private static class Account {
        String username;
        transient String password;
        String loginType;
        int isVip;
        String vipType;
        String vipDay;
        String nickName;
    }

    private final Gson gson = new Gson();
    private final Map<String, Config> configs = new ConcurrentHashMap<>();
    private final Map<String, Account> users = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private HttpServer http;

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static AppServer start() {
        AppServer server = new AppServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.http.createContext("/", server::handle);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    /** Base address ending in "/", to which the app appends "api/...". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public void putConfig(String key, Map<String, String> obj, int closeAd, int vacation) {
        Config config = new Config();
        config.obj = obj;
        config.closeAd = closeAd;
        config.vacation = vacation;
        configs.put(key, config);
    }

    /** The password is stored exactly as the app sends it (already encrypted by the app). */
    public void addUser(String username, String password, String loginType, int isVip,
                        String vipType, String vipDay, String nickName) {
        Account account = new Account();
        account.username = username;
        account.password = password;
        account.loginType = loginType;
        account.isVip = isVip;
        account.vipType = vipType;
        account.vipDay = vipDay;
        account.nickName = nickName;
        users.put(username, account);
    }

    /** GET "/" + path serves body. */
    public void putFile(String path, byte[] body) {
        files.put(path, body);
    }

    /** The next times requests to path answer HTTP 500. */
    public void failNext(String path, int times) {
        failures.put(path, times);
    }

    /** How many requests reached path, failed ones included. */
    public int requestCount(String path) {
        return counts.getOrDefault(path, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        counts.merge(path, 1, Integer::sum);
        boolean[] fail = {false};
        failures.computeIfPresent(path, (p, n) -> {
            fail[0] = n > 0;
            return n > 1 ? n - 1 : null;
        });
        if (fail[0]) {
            send(exchange, 500, "text/plain", new byte[0]);
            return;
        }
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] body = files.get(path);
            if (body == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/octet-stream", body);
            }
            return;
        }
        Map<String, String> form = parseForm(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> reply;
        switch (path) {
            case "api/queryConfigByKey":
                reply = queryConfig(form.get("key"));
                break;
            case "api/dologin":
                reply = login(form.get("username"), form.get("pwd"));
                break;
            case "api/updatePsw":
                reply = updatePassword(form.get("username"), form.get("oldPsw"), form.get("newPsw"));
                break;
            case "api/delAccount":
                reply = deleteAccount(form.get("username"), form.get("password"));
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8",
                gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> queryConfig(String key) {
        Config config = key == null ? null : configs.get(key);
        if (config == null) {
            return reply(0, "未找到配置", null);
        }
        Map<String, Object> reply = reply(200, null, config.obj);
        reply.put("closeAd", config.closeAd);
        reply.put("vacation", config.vacation);
        return reply;
    }

    private Map<String, Object> login(String username, String pwd) {
        Account account = username == null ? null : users.get(username);
        if (account == null) {
            return reply(0, "用户不存在", null);
        }
        if (!account.password.equals(pwd)) {
            return reply(0, "密码错误", null);
        }
        return reply(200, null, account);
    }

    private Map<String, Object> updatePassword(String username, String oldPsw, String newPsw) {
        Account account = username == null ? null : users.get(username);
        if (account == null || !account.password.equals(oldPsw)) {
            return reply(0, "原密码错误", null);
        }
        account.password = newPsw;
        return reply(200, null, account);
    }

    private Map<String, Object> deleteAccount(String username, String password) {
        Account account = username == null ? null : users.get(username);
        if (account == null || !account.password.equals(password)) {
            return reply(0, "注销失败", null);
        }
        users.remove(username);
        return reply(200, null, null);
    }

    private static Map<String, Object> reply(int code, String msg, Object obj) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("obj", obj);
        return reply;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
