// Stand-in for the SDK's server (sign-in, billing, config, real-name, version, reports) used by the tests and the start program.
package sdkserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    public final JSONObject data;
    public volatile boolean paid;
    public volatile File updateFile;
    public final List<String> socketLines = Collections.synchronizedList(new ArrayList<>());

    private static final SecureRandom RND = new SecureRandom();
    private final HttpServer http;
    private final ServerSocket tcp;
    private final Thread acceptor = new Thread(this::accept, "sdk-tcp");
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
    private final Map<String, Account> accounts = new ConcurrentHashMap<>(), tokens = new ConcurrentHashMap<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final Map<String, List<String>> reports = new ConcurrentHashMap<>();
    private final AtomicInteger visitors = new AtomicInteger(100000), orders = new AtomicInteger();

    private static final class Account { volatile String account, password, token, cert = "0"; }
    private static final class Fail extends Exception { final int code; Fail(int c, String m) { super(m); code = c; } }

    public SdkServer(int port) throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(lo, port), 0);
        tcp = new ServerSocket(0, 50, lo);
        String text = new String(Objects.requireNonNull(resource("data.json"), "server/data.json not on the class path"), UTF_8).replace("{{base}}", url())
                .replace("{{host}}", "127.0.0.1").replace("{{tcp_port}}", "" + tcp.getLocalPort());
        data = JSON.parseObject(text, Feature.OrderedField);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public List<String> reports(String kind) {
        List<String> l = reports.getOrDefault(kind, List.of());
        synchronized (l) { return new ArrayList<>(l); }
    }

    public String password(String account) { Account a = accounts.get(account); return a == null ? null : a.password; }

    public void stop() {
        http.stop(0);
        try { tcp.close(); acceptor.join(2000); } catch (IOException | InterruptedException ignored) { }
        clients.forEach(c -> { try { c.close(); } catch (IOException ignored) { } });
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        System.out.println(new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
        Thread.currentThread().join();
    }

    private void accept() {
        try {
            while (true) {
                Socket s = tcp.accept();
                clients.add(s);
                pool.execute(() -> {
                    try (s; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8))) {
                        for (String line; (line = in.readLine()) != null; ) socketLines.add(line);
                    } catch (IOException ignored) {
                    } finally { clients.remove(s); }
                });
            }
        } catch (IOException | RejectedExecutionException closed) { }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod())) { get(ex, path); return; }
            Map<String, String> f = new HashMap<>();
            for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
            int code = 0;
            String msg = "ok";
            Object out = null;
            try {
                out = answer(path, f);
                if (path.equals("pay/order") && ((JSONObject) out).getIntValue("paid") == 0) msg = "未支付";
            } catch (Fail e) { code = e.code; msg = e.getMessage(); }
            send(ex, code == 404 ? 404 : 200, "application/json; charset=utf-8",
                    ("{\"code\":" + code + ",\"msg\":" + JSON.toJSONString(msg) + ",\"data\":" + JSON.toJSONString(out) + "}").getBytes(UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> f) throws Fail {
        String token = f.getOrDefault("token", "");
        switch (path) {
            case "sdk/config": return data.get("config");
            case "sdk/red_white_config": return data.get("red_white");
            case "user/login": {
                if (!token.isEmpty()) return user(user(token));
                Account a = new Account();
                a.account = "yk" + visitors.incrementAndGet();
                a.password = random("abcdefghijklmnopqrstuvwxyz0123456789", 8);
                a.token = random("0123456789abcdef", 32);
                accounts.put(a.account, a);
                tokens.put(a.token, a);
                System.out.println("visitor account=" + a.account + " password=" + a.password + " token=" + a.token);
                return user(a);
            }
            case "user/logout": tokens.remove(token); return new JSONObject();
            case "user/alter_pw": {
                Account a = user(token);
                if (!Objects.equals(a.password, f.get("old_pw"))) throw new Fail(1001, "原密码错误");
                if (!Objects.equals(f.get("new_pw"), f.get("again_pw"))) throw new Fail(1002, "两次输入的新密码不一致");
                a.password = f.get("new_pw");
                return user(a);
            }
            case "user/auth_name": {
                Account a = user(token);
                String id = f.getOrDefault("id_card", "");
                LocalDate birth;
                try {
                    if (!id.matches("\\d{17}[\\dX]")) throw new IllegalArgumentException();
                    birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
                } catch (RuntimeException e) { throw new Fail(1003, "身份证号码格式错误"); }
                a.cert = "1";
                int age = Period.between(birth, LocalDate.now()).getYears();
                JSONObject na = data.getJSONObject("config").getJSONObject("name_auth");
                int left = age >= 18 ? 0 : na.getIntValue(na.getIntValue("is_holiday") == 1 ? "holiday_limit" : "workday_limit");
                String msg = age >= 18 ? "" : left == 0 ? "根据国家防沉迷规定，您今日游戏时间已用完" : "您为未成年用户，今日可游戏" + left + "分钟";
                return obj("is_adult", age >= 18 ? 1 : 0, "left_play_time", left, "msg", msg,
                        "sex", (id.charAt(16) - '0') % 2 == 1 ? 1 : 2, "age", age, "birth_date", birth.toString());
            }
            case "sdk/check_version": {
                JSONObject v = data.getJSONObject("version");
                int sent;
                try { sent = Integer.parseInt(f.getOrDefault("version_code", "").trim()); } catch (NumberFormatException e) { sent = 0; }
                return v.getIntValue("version_code") <= sent ? null : obj("version_name", v.get("version_name"), "update_url", v.get("update_url"),
                        "notice_mode", v.get("notice_mode"), "update_type", v.get("update_type"), "update_info", v.get("update_info"));
            }
            case "pay/order":
                user(token);
                return obj("order_id", "P" + orders.incrementAndGet(), "order_num", f.getOrDefault("order_num", ""),
                        "amount", f.getOrDefault("amount", ""), "paid", paid ? 1 : 0);
            case "report/active": case "report/first_start": case "report/event":
                reports.computeIfAbsent(path.substring(7), k -> Collections.synchronizedList(new ArrayList<>())).add(f.getOrDefault("data", ""));
                return new JSONObject();
            default: throw new Fail(404, "unknown path " + path);
        }
    }

    private Account user(String token) throws Fail {
        Account a = tokens.get(token);
        if (a == null) throw new Fail(401, "登录已过期，请重新登录");
        return a;
    }

    private static JSONObject user(Account a) {
        return obj("account", a.account, "token", a.token, "show_account", a.account, "type", "LOGIN_VISITOR", "is_cert", a.cert);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.equals("download/update.apk")) {
            File file = updateFile;
            if (file == null || !file.isFile()) { send(ex, 404, "text/plain", new byte[0]); return; }
            String range = ex.getRequestHeaders().getFirst("Range");
            boolean partial = range != null && range.matches("bytes=\\d+-");
            long len = file.length(), from = partial ? Long.parseLong(range.substring(6, range.length() - 1)) : 0;
            if (from >= len && partial) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            if (partial) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (len - 1) + "/" + len);
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(partial ? 206 : 200, len == from ? -1 : len - from);
            try (InputStream in = new FileInputStream(file); OutputStream out = ex.getResponseBody()) {
                in.skipNBytes(from);
                in.transferTo(out);
            }
            return;
        }
        String name = path.startsWith("files/") ? path.substring(6) : "";
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : null;
        byte[] body = type == null || name.contains("/") ? null : resource(name);
        if (body == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static String random(String chars, int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(chars.charAt(RND.nextInt(chars.length())));
        return b.toString();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = SdkServer.class.getClassLoader().getResourceAsStream("server/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }
}
