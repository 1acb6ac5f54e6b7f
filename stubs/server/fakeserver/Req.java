// Server stand-in (test code): one request as the handlers see it: the envelope's B object, the
// query or form fields, uploaded files, the rest of the path, and the user the token belongs to.
package fakeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import fi.iki.elonen.NanoHTTPD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {
    final FakeServer server;
    final NanoHTTPD.IHTTPSession s;
    final JsonObject b;
    /** Path segments after the route key: "file/getFile/12/0" routed at "file/getFile" gives [12, 0]. */
    final List<String> segs = new ArrayList<>();
    final Map<String, String> q = new HashMap<>();
    final Map<String, String> files = new HashMap<>();
    String token;
    Store.User user;

    Req(FakeServer server, NanoHTTPD.IHTTPSession s, JsonObject b, String rest) {
        this.server = server;
        this.s = s;
        this.b = b == null ? new JsonObject() : b;
        for (String p : rest.split("/")) if (!p.isEmpty()) segs.add(p);
        for (Map.Entry<String, List<String>> e : s.getParameters().entrySet()) {
            if (!e.getValue().isEmpty()) q.put(e.getKey(), e.getValue().get(0));
        }
    }

    /** Reads a multipart or form body (fields into q, files into files). */
    void parseForm() throws Exception {
        // NanoHTTPD reads form fields as US-ASCII unless the request names a charset; the app sends UTF-8.
        String ct = s.getHeaders().get("content-type");
        if (ct != null && !ct.toLowerCase().contains("charset")) s.getHeaders().put("content-type", ct + "; charset=UTF-8");
        s.parseBody(files);
        for (Map.Entry<String, List<String>> e : s.getParameters().entrySet()) {
            if (!e.getValue().isEmpty()) q.put(e.getKey(), e.getValue().get(0));
        }
    }

    /** The first non-empty value among the names, from B, then from the query or form. */
    String str(String... names) {
        for (String n : names) {
            JsonElement e = b.get(n);
            if (e != null && !e.isJsonNull()) {
                String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                if (!v.isEmpty()) return v;
            }
            String v = q.get(n);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    /** The value as sent, "" included; null only when absent. */
    String raw(String name) {
        JsonElement e = b.get(name);
        if (e != null && !e.isJsonNull()) return e.getAsString();
        return q.get(name);
    }

    String str(String name, String def) {
        String v = str(name);
        return v == null ? def : v;
    }

    long lng(String name, long def) {
        String v = str(name);
        try {
            return v == null ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int num(String name, int def) { return (int) lng(name, def); }

    boolean bool(String name, boolean def) {
        String v = str(name);
        return v == null ? def : v.equals("true") || v.equals("1");
    }

    /** Ids sent as "1,2,3", as a JSON array, or as one number; "0" and empty are skipped. */
    List<Long> ids(String name) {
        List<Long> out = new ArrayList<>();
        JsonElement e = b.get(name);
        List<String> parts = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) parts.add(x.getAsString());
        } else {
            String v = str(name);
            if (v != null) for (String p : v.split("[,;\\s]+")) parts.add(p);
        }
        for (String p : parts) {
            try {
                long id = (long) Double.parseDouble(p.trim());
                if (id > 0) out.add(id);
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return out;
    }

    Store.User user() {
        if (user == null) throw new FakeServer.Fail("0001", "登录已过期，请重新登录");
        return user;
    }
}
