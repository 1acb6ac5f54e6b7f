// Server stand-in (test code, not part of the app): a small working replacement for the company file
// server the app is a client of. Written from what the app sends and reads (ApiService, NetUtils,
// CheckSignInterceptor, HttpConfig, WSManager). HTTPS and the websocket share one port on 127.0.0.1.
package fakeserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoWSD;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FakeServer extends NanoWSD {
    /** An envelope endpoint: returns the inner resultData, or throws Fail for an inner error code. */
    public interface Api { JsonElement call(Req r) throws Exception; }
    /** A plain HTTP endpoint (pages, downloads, uploads): builds its own response. */
    public interface Raw { Response call(Req r) throws Exception; }

    /** An inner error: data.code / data.resultMsg of the reply. */
    public static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static final String SALT = "&eXVxaWFuZw";
    static final String STORE_PASS = "changeit";
    /** Endpoints reachable without a token. */
    static final Set<String> PUBLIC = new HashSet<>(List.of("user/login", "app/checkversion"));

    final Map<String, Api> apis = new HashMap<>();
    final Map<String, Raw> raws = new HashMap<>();
    final Store store;
    final WsHub ws;
    final File keystore;

    FakeServer(int port, File dataDir) throws IOException {
        super("127.0.0.1", port);
        store = new Store(dataDir);
        ws = new WsHub(store);
        AccountApi.register(this);
        SpaceApi.register(this);
        FileOpsApi.register(this);
        ShareApi.register(this);
        RecycleApi.register(this);
        MessageApi.register(this);
        TransferApi.register(this);
        keystore = Tls.keystore(dataDir);
    }

    /** Starts on 127.0.0.1:port (0 = any free port), keeping its state under dataDir. */
    public static FakeServer start(int port, File dataDir) throws IOException {
        FakeServer s = new FakeServer(port, dataDir);
        s.makeSecure(Tls.serverFactory(s.keystore), new String[]{"TLSv1.2", "TLSv1.3"});
        s.start(0, true);
        return s;
    }

    public int port() { return getListeningPort(); }

    /** The https base the app's server settings take: server_ip = baseUrl(), server_port = port(). */
    public String baseUrl() { return "https://127.0.0.1"; }

    /** PKCS12 trust store (password "changeit") holding this server's certificate. */
    public File trustStore() { return new File(store.dir, "fakeserver-trust.p12"); }

    /** Makes this JVM's default SSL context trust the server's certificate (used by WSManager). */
    public void trustInThisJvm() throws Exception {
        KeyStore ts = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trustStore())) { ts.load(in, STORE_PASS.toCharArray()); }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(ctx);
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }

    // ---- test aids (JVM-wide switches and direct access to the state)

    /** Download (and upload) pace in bytes per second for every server in this JVM (0 = unlimited), so a test can pause a transfer. */
    public static volatile long throttle;
    /** When set, every JSON reply carries a wrong respsign (the app must refuse it). */
    public static volatile boolean tamperRespsign;
    /** While set, file answers wait before their first byte, so a test can see a download between its start and its bytes. */
    public static volatile boolean holdFiles;

    /** Ends every session: the next call with an old token answers "0001". */
    public void expireSessions() {
        synchronized (store) { store.st.tokens.clear(); }
    }

    /** Adds a file (and missing folders) to a user's space of a scope; a new version if it exists. Returns its id. */
    public long addFile(String username, int scope, String path, byte[] bytes) throws IOException {
        synchronized (store) {
            Store.User u = store.userByName(username);
            Store.Item f = store.folder(u, scope, "2", null);
            String[] parts = path.split("/");
            for (int i = 0; i < parts.length - 1; i++) {
                Store.Item c = store.child(f.id, parts[i]);
                f = c != null ? c : store.addFolder(f.id, parts[i], u.userId);
            }
            Store.Item it = store.child(f.id, parts[parts.length - 1]);
            if (it == null) it = store.addFile(f.id, parts[parts.length - 1], bytes, u.userId);
            else store.addVersion(it, bytes, u.userId);
            store.save();
            return it.id;
        }
    }

    /** True once a user's push websocket is authenticated (messageType 1 sent), so a push reaches it. */
    public boolean pushConnected(String username) {
        synchronized (store) {
            return !ws.byUser.getOrDefault(store.userByName(username).userId, java.util.List.of()).isEmpty();
        }
    }

    /** Cuts a user's push sockets without a close frame (the client sees 1006), as a network drop does. */
    public void dropPushSockets(String username) throws IOException {
        String id;
        synchronized (store) { id = store.userByName(username).userId; }
        for (WsHub.Conn c : ws.byUser.getOrDefault(id, java.util.List.of())) c.getHandshakeRequest().getInputStream().close();
    }

    /** How many distributed messages a user has not read yet. */
    public int unreadMessages(String username) {
        synchronized (store) { return ws.unread(store.userByName(username).userId); }
    }

    /** The newest bytes of a file at path in a user's space of a scope, or null when there is none. */
    public byte[] fileBytes(String username, int scope, String path) throws IOException {
        synchronized (store) {
            Store.User u = store.userByName(username);
            Store.Item f = store.folder(u, scope, "2", null);
            for (String p : path.split("/")) {
                f = f == null ? null : store.child(f.id, p);
            }
            return f == null || !f.file ? null : java.nio.file.Files.readAllBytes(store.content(f).toPath());
        }
    }

    /** stubs/server (users.json, fakeserver.p12): -Dfakeserver.home, else found from the working or class directory. */
    static File home() {
        String h = System.getProperty("fakeserver.home");
        if (h != null) return new File(h);
        File cwd = new File("stubs/server");
        if (new File(cwd, "users.json").isFile()) return cwd;
        try {
            File d = new File(FakeServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; d != null; d = d.getParentFile()) if (new File(d, "stubs/server/users.json").isFile()) return new File(d, "stubs/server");
        } catch (Exception ignored) {
            // fall through
        }
        return cwd;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8443"));
        File data = new File(args.length > 1 ? args[1] : System.getProperty("dataDir", "target/fakeserver-data"));
        FakeServer s = start(port, data);
        System.out.println("Server stand-in on https://127.0.0.1:" + s.port() + "  data " + data.getAbsolutePath()
                + "  trust store " + s.trustStore().getAbsolutePath());
        Thread.currentThread().join();
    }

    @Override
    protected boolean useGzipWhenAccepted(Response r) { return false; }

    @Override
    protected WebSocket openWebSocket(IHTTPSession s) { return ws.open(s); }

    /** Path without the api prefix and without doubled slashes: "user/login", "file/getFile/12/..". */
    static String route(String uri) {
        String p = uri.replaceAll("/+", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.startsWith("api_1.2/")) p = p.substring("api_1.2/".length());
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    @Override
    protected Response serveHttp(IHTTPSession s) {
        String path = route(s.getUri());
        try {
            Api api = apis.get(path);
            if (api != null) return envelope(s, path, api);
            for (String k = path; !k.isEmpty(); k = k.contains("/") ? k.substring(0, k.lastIndexOf('/')) : "") {
                Raw raw = raws.get(k);
                if (raw != null) {
                    Req r = new Req(this, s, null, path.substring(k.length()));
                    // FakeServer.throttle paces uploads too: a body is taken no sooner than its length at that pace
                    long len = Long.parseLong(s.getHeaders().getOrDefault("content-length", "0"));
                    for (long ms = 0; throttle > 0 && ms * throttle < len * 1000; ms += 50) Thread.sleep(50);
                    synchronized (store) { Response resp = raw.call(r); store.save(); return resp; }
                }
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found: " + path);
        } catch (Fail f) {
            return json(reply(f.code, f.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            return json(reply("9999", "服务器内部错误: " + e, null));
        }
    }

    /** Signed JSON envelope {A:{token,clientOS},B:data,C:""} in, BasePackage out. GET: query params. */
    private Response envelope(IHTTPSession s, String path, Api api) throws Exception {
        JsonObject b = new JsonObject();
        String token = null;
        if (s.getMethod() == Method.POST) {
            String body = new String(readBody(s), StandardCharsets.UTF_8);
            String sign = s.getHeaders().get("sign");
            if (sign == null || !(sign.equalsIgnoreCase(md5((body + SALT).getBytes(StandardCharsets.UTF_8)))
                    || sign.equalsIgnoreCase(md5((body + SALT).getBytes())))) {
                return json(outer("1002", "签名校验失败"));
            }
            JsonObject env = JsonParser.parseString(body).getAsJsonObject();
            if (env.has("B") && env.get("B").isJsonObject()) b = env.getAsJsonObject("B");
            if (env.has("A") && env.get("A").isJsonObject() && env.getAsJsonObject("A").has("token")
                    && !env.getAsJsonObject("A").get("token").isJsonNull()) {
                token = env.getAsJsonObject("A").get("token").getAsString();
            }
        }
        Req r = new Req(this, s, b, "");
        if (token == null) token = r.q.get("token");
        synchronized (store) {
            r.token = token;
            r.user = store.userByToken(token);
            if (r.user == null && !PUBLIC.contains(path)) return json(reply("0001", "登录已过期，请重新登录", null));
            try {
                JsonElement data = api.call(r);
                store.save();
                return json(reply("0000", "操作成功", data));
            } catch (Fail f) {
                store.save();
                return json(reply(f.code, f.getMessage(), null));
            }
        }
    }

    static byte[] readBody(IHTTPSession s) throws IOException {
        String len = s.getHeaders().get("content-length");
        int n = len == null ? 0 : Integer.parseInt(len.trim());
        byte[] buf = new byte[n];
        InputStream in = s.getInputStream();
        int off = 0;
        while (off < n) {
            int k = in.read(buf, off, n - off);
            if (k < 0) break;
            off += k;
        }
        return buf;
    }

    static JsonObject outer(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("v", "1.2");
        return o;
    }

    /** BasePackage: outer "0000", inner BaseResult {code, resultMsg, resultData}. */
    static JsonObject reply(String code, String msg, JsonElement data) {
        // The outer msg stays empty on an inner error: screens show it instead of reading the inner code.
        JsonObject o = outer("0000", code.equals("0000") ? msg : null);
        JsonObject in = new JsonObject();
        in.addProperty("code", code);
        in.addProperty("resultMsg", msg);
        in.add("resultData", data);
        o.add("data", in);
        return o;
    }

    /**
     * JSON reply with its respsign header: lowercase hex MD5 of the body. Non-ASCII characters are
     * written as \\uXXXX escapes, so the body is ASCII and its digest is the same in any charset.
     */
    static Response json(JsonElement o) {
        String text = new Gson().toJson(o);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c < 0x80) sb.append(c); else sb.append(String.format("\\u%04x", (int) c));
        }
        text = sb.toString();
        Response r = newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8", text);
        r.addHeader("respsign", md5((tamperRespsign ? text + " " : text).getBytes(StandardCharsets.UTF_8)));
        return r;
    }

    static Response html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return newFixedLengthResponse(Response.Status.OK, "text/html;charset=utf-8", page);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 255));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The certificate: the committed stubs/server/fakeserver.p12, or one made by keytool in the data folder. */
    static class Tls {
        static File keystore(File dataDir) throws IOException {
            File ks = new File(home(), "fakeserver.p12");
            if (!ks.isFile()) {
                dataDir.mkdirs();
                ks = new File(dataDir, "fakeserver.p12");
                if (!ks.isFile()) keytool("-genkeypair", "-alias", "fakeserver", "-keyalg", "RSA", "-keysize", "2048",
                        "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                        "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", STORE_PASS);
            }
            File trust = new File(dataDir, "fakeserver-trust.p12");
            if (!trust.isFile()) {
                try {
                    KeyStore k = load(ks);
                    Certificate cert = k.getCertificate("fakeserver");
                    KeyStore t = KeyStore.getInstance("PKCS12");
                    t.load(null, null);
                    t.setCertificateEntry("fakeserver", cert);
                    try (java.io.FileOutputStream out = new java.io.FileOutputStream(trust)) { t.store(out, STORE_PASS.toCharArray()); }
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            return ks;
        }

        static KeyStore load(File f) throws Exception {
            KeyStore k = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(f)) { k.load(in, STORE_PASS.toCharArray()); }
            return k;
        }

        static void keytool(String... args) throws IOException {
            List<String> cmd = new ArrayList<>();
            cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
            cmd.addAll(List.of(args));
            try {
                Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                p.getInputStream().transferTo(out);
                if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }

        static javax.net.ssl.SSLServerSocketFactory serverFactory(File ks) throws IOException {
            try {
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(load(ks), STORE_PASS.toCharArray());
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                return ctx.getServerSocketFactory();
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }
}
