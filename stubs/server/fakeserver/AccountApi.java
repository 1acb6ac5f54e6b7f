// Server stand-in (test code): log in/out, password, user info, app version check and APK, upload
// limit, department members, and the agreement pages.
package fakeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class AccountApi {
    static void register(FakeServer s) {
        Store st = s.store;
        s.apis.put("user/login", r -> login(st, r));
        s.apis.put("user/logout", r -> {
            st.st.tokens.remove(r.token);
            return null;
        });
        s.apis.put("user/chpwd", r -> changePassword(st, r));
        s.apis.put("user/infoById", r -> userInfo(st, r.user()));
        s.apis.put("app/checkversion", r -> checkVersion(st, r));
        s.apis.put("file/uploadPersonalCheck", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("originalSize", r.user().uploadLimitMb * 1024 * 1024);
            o.addProperty("personalUploadLimit", r.user().uploadLimitMb + ".00M");
            return o;
        });
        s.apis.put("dept/memberById", r -> members(st, r));
        s.raws.put("app/download", r -> {
            byte[] apk = apk(st);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/vnd.android.package-archive",
                    new ByteArrayInputStream(apk), apk.length);
        });
        s.raws.put("userAgreement", r -> FakeServer.html("用户协议",
                "<p>欢迎使用飞鸽文件服务。使用本服务即表示您同意遵守本协议：妥善保管账号，不上传违法内容。</p>"));
        s.raws.put("privacyPolicy", r -> FakeServer.html("隐私政策",
                "<p>我们仅为提供文件服务而处理您的账号信息和您上传的文件，不向第三方提供。</p>"));
    }

    static JsonElement login(Store st, Req r) {
        String name = r.str("username");
        String pwd = r.str("password");
        if (name == null) throw new FakeServer.Fail("0004", "用户名不能为空");
        if (pwd == null) throw new FakeServer.Fail("0004", "密码不能为空");
        Store.User u = st.userByName(name.trim());
        if (u == null || !st.password(u).equalsIgnoreCase(pwd)) throw new FakeServer.Fail("0004", "用户名或密码错误");
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("token", st.issueToken(u));
        o.addProperty("ip", r.s.getRemoteIpAddress());
        o.addProperty("realname", u.realname);
        o.addProperty("roleId", u.admin ? 1 : 2);
        o.addProperty("expiration", System.currentTimeMillis() + 24L * 3600 * 1000);
        o.addProperty("isAdminRole", u.admin);
        o.addProperty("hasWatermark", u.watermark);
        o.addProperty("isExptime", st.expired(u));
        JsonArray all = new JsonArray(), access = new JsonArray();
        for (JsonObject m : st.data.menus) {
            int id = m.get("menuId").getAsInt();
            if (!u.menus.contains(id)) continue;
            JsonObject e = new JsonObject();
            e.addProperty("menuId", id);
            e.addProperty("menuName", m.get("menuName").getAsString());
            // access ids: 1 manage, 2 view, 6 upload (enterprise space only for writers)
            e.addProperty("menuAccessIds", id == 10 && !(u.epWrite || u.admin) ? "2" : id == 10 ? "1,2,6" : "1,2");
            e.addProperty("status", true);
            e.addProperty("userId", Integer.parseInt(u.userId));
            all.add(e);
            JsonObject a = new JsonObject();
            a.addProperty("menuAccessId", id);
            a.addProperty("menuAccessName", m.get("menuName").getAsString());
            a.addProperty("status", true);
            access.add(a);
        }
        o.add("allMenuAccessList", all);
        o.add("menuAccessList", access);
        return o;
    }

    static JsonElement changePassword(Store st, Req r) {
        Store.User u = r.user();
        String old = r.str("oldPassword");
        String neu = r.str("newPassword");
        String confirm = r.str("confirmPassword");
        if (old == null || neu == null) throw new FakeServer.Fail("0004", "密码不能为空");
        if (!st.password(u).equalsIgnoreCase(old)) throw new FakeServer.Fail("0004", "原密码错误");
        if (confirm != null && !confirm.equals(neu)) throw new FakeServer.Fail("0004", "两次输入的新密码不一致");
        if (neu.equalsIgnoreCase(st.password(u))) throw new FakeServer.Fail("0004", "新密码不能与原密码相同");
        st.st.passwords.put(u.userId, neu.toLowerCase());
        // the user logs in again with the new password: every session of theirs ends, as log out ends one
        st.st.tokens.values().removeIf(u.userId::equals);
        return null;
    }

    static JsonElement userInfo(Store st, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("username", u.username);
        o.addProperty("realname", u.realname);
        o.addProperty("email", u.email);
        o.addProperty("phoneNumber", u.phone);
        o.addProperty("positionName", u.position);
        o.addProperty("deptId", u.deptId);
        o.addProperty("deptName", st.deptName(u.deptId));
        o.addProperty("uploadLimit", u.uploadLimitMb);
        o.addProperty("storageSize", u.quotaMb + "MB");
        return o;
    }

    static JsonElement checkVersion(Store st, Req r) {
        String current = r.str("version");
        String latest = st.data.app.get("version").getAsString();
        boolean newer = current == null || compare(latest, current) > 0;
        JsonObject o = new JsonObject();
        o.addProperty("version", latest);
        o.addProperty("clientType", "2");
        o.addProperty("createTime", Store.time(System.currentTimeMillis()));
        o.addProperty("description", st.data.app.get("description").getAsString());
        o.addProperty("forceUpdate", newer ? st.data.app.get("forceUpdate").getAsString() : "3");
        String host = r.s.getHeaders().getOrDefault("host", "127.0.0.1:" + r.server.port());
        o.addProperty("downloadPath", "https://" + host + "/api_1.2/app/download/feige-" + latest + ".apk");
        return o;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A small zip in the shape of an APK (the update download). */
    static byte[] apk(Store st) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            z.write(("Manifest-Version: 1.0\nVersion: " + st.data.app.get("version").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
            z.putNextEntry(new ZipEntry("classes.dex"));
            z.write(new byte[]{'d', 'e', 'x', '\n', '0', '3', '5', 0});
        }
        return out.toByteArray();
    }

    /** Members of a department (deptId 0 or absent = everyone), filtered by keyword, paged. */
    static JsonElement members(Store st, Req r) {
        String dept = r.str("deptId");
        String kw = r.str("keyword", "");
        List<JsonObject> list = new ArrayList<>();
        for (Store.User u : st.data.users) {
            if (dept != null && !dept.equals("0") && !dept.equals(u.deptId)) continue;
            if (!kw.isEmpty() && !u.realname.contains(kw) && !u.username.contains(kw)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.userId);
            o.addProperty("username", u.username);
            o.addProperty("realname", u.realname);
            o.addProperty("imgUrl", "");
            list.add(o);
        }
        return Store.page(list, r.num("pageNum", 1), r.num("pageSize", 0));
    }
}
