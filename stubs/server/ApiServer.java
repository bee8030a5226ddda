// Stand-in for the app's backend and QQ's and WeChat's sign-in APIs: accounts, codes and bindings in memory.
package server;

import com.sun.net.httpserver.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

public class ApiServer {
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final Map<String, String> tokens = new HashMap<>(), binds = new HashMap<>(), pending = new HashMap<>();
    static final Map<String, Object[]> users = new HashMap<>();
    static HttpServer server;

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
        Thread.currentThread().join();
    }

    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            var pool = Executors.newCachedThreadPool(r -> { var t = new Thread(r); t.setDaemon(true); return t; });
            server.setExecutor(pool);
            server.createContext("/", ApiServer::serve);
            pool.submit(server::start).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void serve(HttpExchange ex) throws java.io.IOException {
        String r;
        try {
            r = "200 " + handle(ex);
        } catch (Exception e) {
            r = e.getMessage();
        }
        byte[] b = r.substring(4).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", (r.charAt(4) == '{' ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(Integer.parseInt(r.substring(0, 3)), b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static synchronized Object handle(HttpExchange ex) throws Exception {
        String p = "&" + ex.getRequestURI().getRawQuery() + "&" + new String(ex.getRequestBody().readAllBytes());
        String path = ex.getRequestURI().getPath().substring(1), tp = path.replaceAll(".*/", "");
        String ph = g(p, "phone"), pw = g(p, "password"), oid = g(p, "openid"), c = g(p, "code"), me = tokens.get(g(p, "token"));
        String tail = oid.replaceAll(".*(.{4})", "$1");
        Object[] u = users.get(ph);
        if (path.matches("code/(send|check)|.*password.*")) need(u != null, "手机号未注册");
        if (path.contains("bind") ? me == null : path.equals("wx/sns/userinfo") && !oid.equals(tokens.get("wx:" + g(p, "access_token"))))
            throw new Exception("401 登录已失效");
        if (path.matches("code/check|register|auth/phone|password/reset")) need(c.equals(codes.get(ph)), "验证码错误");
        if (path.matches("register|password/.*")) need(!pw.isEmpty(), "密码为空");
        return switch (path) {
            case "config/info" -> ok("ok", obj("app_ver", "1.0"));
            case "login/pre" -> ok("ok", obj("registered", u != null));
            case "code/send", "code/register" -> { need(u == null || !g(p, "type").equals("1"), "手机号已注册"); yield send(ph); }
            case "code/check" -> user(ph, "", ph, "");
            case "login/password" -> { need(!pw.isEmpty() && pw.equals(u[13]), "密码错误"); yield user(ph, "", ph, ""); }
            case "register" -> { need(u == null, "手机号已注册"); user(ph, pw, g(p, "nickname"), g(p, "email")); yield ok("注册成功", null); }
            case "device/bind" -> ok("ok", null);
            case "auth/qq", "auth/wx" -> { String b = binds.get(tp + oid); if (b != null) yield user(b, "", b, ""); pending.put(oid, tp); yield 200; }
            case "auth/phone" -> { need(pending.containsKey(oid), "请先授权"); binds.put(pending.remove(oid) + oid, ph); yield user(ph, "", ph, ""); }
            case "code/reset" -> { if (u == null) yield ok("该手机号未注册", "{\"code\":\"200\"}"); send(ph); yield ok("验证码已发送", "{\"code\":\"100\"}"); }
            case "password/reset" -> { u[13] = pw; yield ok("ok", null); }
            case "unbind/qq", "unbind/wx" -> { binds.keySet().removeIf(k -> k.startsWith(tp) && binds.get(k).equals(me)); yield ok("ok", null); }
            case "bind/qq", "bind/wx" -> { binds.put(tp + oid, me); yield ok("ok", null); }
            // Only checks that access_token and openid are present, not that they are valid, and
            // ignores oauth_consumer_key, which QQ's API requires; failures come back as a 400
            // text reply rather than QQ's JSON with a nonzero ret.
            case "qq/user/get_user_info" -> { need(!g(p, "access_token").isEmpty() && !oid.isEmpty(), "缺少参数"); yield obj("ret", 0, "nickname", "QQ" + tail); }
            case "wx/sns/oauth2/access_token" -> {
                // Does not ask for the app secret that WeChat's endpoint requires, and the openid
                // is just "wx" plus the code, where WeChat gives a fixed per-user id; the reply
                // also lacks expires_in, refresh_token and scope.
                need(!c.isEmpty() && !g(p, "appid").isEmpty() && g(p, "grant_type").equals("authorization_code"), "参数错误");
                String t = UUID.randomUUID() + ""; tokens.put("wx:" + t, "wx" + c);
                yield obj("access_token", t, "openid", "wx" + c);
            }
            // Returns only openid and nickname, fewer fields than WeChat's user info; a token
            // mismatch earlier gives a 401 text reply rather than WeChat's JSON errcode.
            case "wx/sns/userinfo" -> obj("openid", oid, "nickname", "WX" + tail);
            default -> throw new Exception("404 not found");
        };
    }

    static void need(boolean ok, String msg) throws Exception { if (!ok) throw new Exception("400 " + msg); }

    static String g(String p, String k) throws Exception {
        int i = p.indexOf("&" + k + "=");
        return i < 0 ? "" : URLDecoder.decode(p.substring(i + k.length() + 2).split("&")[0], "UTF-8");
    }

    static Object send(String ph) {
        codes.put(ph, "" + new Random().nextInt(100000, 1000000));
        System.out.println("SMS to " + ph + ": " + codes.get(ph));
        return ok("ok", null);
    }

    static Object user(String ph, String pw, String nick, String email) {
        var u = users.computeIfAbsent(ph, k -> new Object[] {"uid", users.size() + 1, "mobile", ph, "nickname", nick, "token", "",
            "accid", "acc" + ph, "im_token", UUID.randomUUID() + "", "password", pw, "email", email});
        tokens.put((String) (u[7] = UUID.randomUUID() + ""), ph);
        return ok("ok", obj(Arrays.copyOf(u, 12)));
    }

    static Object ok(String msg, Object data) { return obj("errcode", 0, "msg", msg, "data", data); }

    static Object obj(Object... kv) {
        var j = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) j.add(s(kv[i]) + ":" + s(kv[i + 1]));
        return j;
    }

    static String s(Object v) {
        if (!(v instanceof String x)) return "" + v;
        String r = "\"";
        for (char c : x.toCharArray()) r += c == '"' || c == '\\' ? "\\" + c : c < 32 ? "\\u%04x".formatted((int) c) : c;
        return r + "\"";
    }
}
