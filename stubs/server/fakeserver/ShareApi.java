// Server stand-in (test code): share links: create (file/folder), copy, list mine, edit, cancel,
// and the link's own page /s/<shareId> (honours expiry, pick code, download count and flags).
package fakeserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class ShareApi {
    static void register(FakeServer s) {
        Store st = s.store;
        s.apis.put("file/share", r -> create(st, r, r.lng("fileId", 0)));
        s.apis.put("folder/share", r -> create(st, r, r.lng("folderId", 0)));
        s.apis.put("epSpace/copyURL", r -> {
            Store.Share sh = share(st, r.user(), r.str("shareId"));
            Store.Item it = st.st.items.get(sh.itemId);
            st.log(it, r.user().userId, Store.LOG_SHARE, "复制分享链接");
            JsonObject o = new JsonObject();
            o.addProperty("shareId", sh.shareId);
            o.addProperty("shareURL", url(r, sh));
            o.addProperty("code", sh.code);
            o.addProperty("text", "链接: " + url(r, sh) + (sh.code == null || sh.code.isEmpty() ? "" : " 提取码: " + sh.code) + " 文件: " + it.name);
            return o;
        });
        s.apis.put("message/shareInfoByUser", r -> {
            Store.User u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (int i = st.st.shares.size() - 1; i >= 0; i--) {
                Store.Share sh = st.st.shares.get(i);
                if (sh.userId.equals(u.userId)) out.add(entity(st, r, sh));
            }
            return Store.page(out, r.num("pageNum", 1), r.num("pageSize", 0));
        });
        s.apis.put("epSpace/deleteURL", r -> {
            st.st.shares.remove(share(st, r.user(), r.str("shareId")));
            return null;
        });
        s.apis.put("epSpace/updateURL", r -> {
            Store.Share sh = share(st, r.user(), r.str("shareId"));
            options(sh, r);
            return entity(st, r, sh);
        });
        s.raws.put("s", r -> page(st, r));
    }

    static Store.Share share(Store st, Store.User u, String id) {
        for (Store.Share sh : st.st.shares) if (sh.shareId.equals(id) && sh.userId.equals(u.userId)) return sh;
        throw new FakeServer.Fail("0004", "分享链接不存在");
    }

    static String url(Req r, Store.Share sh) {
        return "https://" + r.s.getHeaders().getOrDefault("host", "127.0.0.1:" + r.server.port()) + "/s/" + sh.shareId;
    }

    static void options(Store.Share sh, Req r) {
        if (r.raw("deadline") != null || sh.deadline == null) sh.deadline = r.str("deadline", "");
        sh.countLimit = r.num("countLimit", sh.countLimit);
        if (r.raw("code") != null || sh.code == null) sh.code = r.str("code", "");
        if (r.raw("desc") != null || sh.desc == null) sh.desc = r.str("desc", "");
        sh.latest = r.bool("isLatestVersion", sh.latest);
        sh.canView = r.bool("canView", sh.canView);
        sh.canDownload = r.bool("canDownload", sh.canDownload);
    }

    /** ShareEntity {shareId, shareURL}. */
    static JsonElement create(Store st, Req r, long id) {
        Store.User u = r.user();
        Store.Item it = st.item(u, id);
        Store.Share sh = new Store.Share();
        sh.shareId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        sh.userId = u.userId;
        sh.itemId = it.id;
        sh.time = System.currentTimeMillis();
        sh.canView = true;
        sh.canDownload = true;
        sh.version = it.file ? it.last().no : 0;
        options(sh, r);
        st.st.shares.add(sh);
        st.log(it, u.userId, Store.LOG_SHARE, "分享");
        JsonObject o = new JsonObject();
        o.addProperty("shareId", sh.shareId);
        o.addProperty("shareURL", url(r, sh));
        return o;
    }

    static boolean valid(Store.Share sh) {
        if (sh.countLimit > 0 && sh.downloads >= sh.countLimit) return false;
        if (sh.deadline == null || sh.deadline.isEmpty() || sh.deadline.startsWith("永久")) return true;
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                long end = new SimpleDateFormat(f).parse(sh.deadline).getTime() + (f.length() == 10 ? 86400000L : 0);
                return System.currentTimeMillis() < end;
            } catch (ParseException ignored) {
                // next format
            }
        }
        return true;
    }

    /** MyShareEntity. */
    static JsonObject entity(Store st, Req r, Store.Share sh) {
        Store.Item it = st.st.items.get(sh.itemId);
        JsonObject o = new JsonObject();
        o.addProperty("shareId", sh.shareId);
        o.addProperty("shareURL", url(r, sh));
        o.addProperty("itemId", String.valueOf(it.id));
        o.addProperty("itemName", it.name);
        o.addProperty("isFile", it.file);
        o.addProperty("fileTypeId", it.file ? Store.fileType(it.name) : 0);
        o.addProperty("itemStatus", st.alive(it) ? 1 : 0);
        o.addProperty("createTime", Store.time(sh.time));
        o.addProperty("creatorName", st.name(sh.userId));
        o.addProperty("deadline", sh.deadline);
        o.addProperty("countLimit", sh.countLimit);
        o.addProperty("code", sh.code);
        o.addProperty("hasCode", sh.code != null && !sh.code.isEmpty());
        o.addProperty("canView", sh.canView);
        o.addProperty("canDownload", sh.canDownload);
        o.addProperty("latestVersionFlag", String.valueOf(sh.latest));
        o.addProperty("isValid", valid(sh) && st.alive(it) ? 1 : 0);
        return o;
    }

    /** /s/<shareId>[?code=..][&download=1]: the link's page, or the file when downloading is allowed. */
    static fi.iki.elonen.NanoHTTPD.Response page(Store st, Req r) throws Exception {
        Store.Share sh = null;
        for (Store.Share x : st.st.shares) if (!r.segs.isEmpty() && x.shareId.equals(r.segs.get(0))) sh = x;
        Store.Item it = sh == null ? null : st.st.items.get(sh.itemId);
        if (sh == null || it == null || !st.alive(it) || !valid(sh)) return FakeServer.html("分享已失效", "<p>链接不存在或已过期。</p>");
        if (sh.code != null && !sh.code.isEmpty() && !sh.code.equals(r.q.get("code"))) {
            return FakeServer.html("请输入提取码", "<form><input name=\"code\"><button>提取</button></form>");
        }
        // with the latest version off, the link keeps the version it was made on
        Store.Version v = it.file ? it.last() : null;
        if (!sh.latest) for (Store.Version x : it.versions) if (x.no == sh.version) v = x;
        if ("1".equals(r.q.get("download")) && sh.canDownload && it.file) {
            sh.downloads++;
            return TransferApi.send(r, st.blob(it.id, v.no), it.name, false);
        }
        String body = "<p>" + FakeServer.esc(it.name) + " · " + st.name(sh.userId) + "</p>"
                + (sh.canView && it.file ? TransferApi.previewBody(st, it, v) : "")
                + (sh.canDownload && it.file ? "<a href=\"?download=1" + (sh.code == null || sh.code.isEmpty() ? "" : "&code=" + sh.code) + "\">下载</a>" : "");
        return FakeServer.html(it.name, body);
    }
}
