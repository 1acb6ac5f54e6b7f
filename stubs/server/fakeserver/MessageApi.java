// Server stand-in (test code): distribution (派发) of files and folders to members: a message per
// receiver (pushed over the websocket when connected), the receiver's list and read status, the
// sender's list, download address, saving into one's own space, and the /appNotification/ page.
package fakeserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class MessageApi {
    static void register(FakeServer s) {
        Store st = s.store;
        s.apis.put("message/dispense", r -> dispense(s, st, r));
        s.apis.put("message/list", r -> {
            Store.User u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (int i = st.st.messages.size() - 1; i >= 0; i--) {
                Store.Msg m = st.st.messages.get(i);
                if (m.to.equals(u.userId)) out.add(entity(st, u, m));
            }
            return Store.page(out, r.num("pageNum", 1), r.num("pageSize", 0));
        });
        s.apis.put("message/updateStatus", r -> {
            // No message id: every message of the user becomes read.
            Store.User u = r.user();
            String id = r.str(new String[] {"messageId", "messageIds"});
            for (Store.Msg m : st.st.messages) {
                if (m.to.equals(u.userId) && (id == null || List.of(id.split(",")).contains(m.messageId))) m.read = true;
            }
            return null;
        });
        s.apis.put("message/myDispense", r -> {
            Store.User u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (int i = st.st.dispenses.size() - 1; i >= 0; i--) {
                Store.Dispense d = st.st.dispenses.get(i);
                if (!d.from.equals(u.userId)) continue;
                Store.Item it = st.st.items.get(d.itemId);
                List<String> names = new ArrayList<>();
                for (String to : d.to) names.add(st.name(to));
                JsonObject o = new JsonObject();
                o.addProperty("objectId", d.itemId);
                o.addProperty("fileName", it == null ? "" : it.name);
                o.addProperty("isFile", d.file);
                o.addProperty("fileTypeId", it != null && it.file ? Store.fileType(it.name) : 0);
                o.addProperty("path", it == null ? "" : st.path(it));
                o.addProperty("scope", d.scope);
                o.addProperty("createTime", Store.time(d.time));
                o.addProperty("dispenseNames", String.join(",", names));
                out.add(o);
            }
            return Store.page(out, r.num("pageNum", 1), r.num("pageSize", 0));
        });
        s.apis.put("file/getDistributeFileAddr", r -> {
            Store.User u = r.user();
            Store.Msg m = message(st, u, r.str("messageId"));
            Store.Item it = live(st, m);
            String base = "https://" + r.s.getHeaders().getOrDefault("host", "127.0.0.1:" + s.port());
            JsonObject o = new JsonObject();
            o.addProperty("addr", base + "/api_1.2/file/getDistributeFile/" + m.messageId + "/" + r.token + "/2");
            o.addProperty("previewAdd", base + "/appNotification/" + it.scope + "/" + it.id + "/" + it.name + "/" + r.token + "/" + m.messageId);
            o.addProperty("title", it.name);
            o.addProperty("docType", it.file ? String.valueOf(Store.fileType(it.name)) : "0");
            o.addProperty("operateCode", r.num("mode", 1));
            o.addProperty("reload", false);
            return o;
        });
        s.apis.put("file/redepositCheck", r -> {
            Store.User u = r.user();
            Store.Item it = received(st, u, r);
            Store.Item d = FileOpsApi.dest(st, u, r);
            JsonObject o = FileOpsApi.clash(st, it, d);
            o.addProperty("originFileId", String.valueOf(it.id));
            o.addProperty("originScope", it.scope);
            o.addProperty("destFolderId", String.valueOf(d.id));
            o.addProperty("destScope", d.scope);
            o.addProperty("objType", it.file ? 2 : 1);
            return o;
        });
        s.apis.put("file/redeposit", r -> {
            Store.User u = r.user();
            Store.Item it = received(st, u, r);
            Store.Item d = FileOpsApi.dest(st, u, r);
            Store.Item c = FileOpsApi.place(st, u, it, d, r.str("operate", "0"), true);
            st.log(c, u.userId, Store.LOG_UPDATE, "转存");
            return st.entity(c, u);
        });
        s.raws.put("appNotification", r -> notificationPage(st, r));
    }

    /** Receivers: userIds plus every member of depIds; a message each, pushed if they are connected. */
    static JsonElement dispense(FakeServer s, Store st, Req r) {
        Store.User u = r.user();
        Store.Item it = st.item(u, r.lng("objectId", 0));
        Set<String> to = new LinkedHashSet<>();
        for (String id : r.str("userIds", "").split(",")) if (st.user(id.trim()) != null) to.add(id.trim());
        for (String d : r.str("depIds", "").split(",")) {
            for (Store.User x : st.data.users) if (!d.trim().isEmpty() && x.deptId.equals(d.trim())) to.add(x.userId);
        }
        to.remove(u.userId);
        if (to.isEmpty()) throw new FakeServer.Fail("0004", "请选择派发对象");
        Store.Dispense d = new Store.Dispense();
        d.id = st.st.nextId++;
        d.from = u.userId;
        d.itemId = it.id;
        d.scope = it.scope;
        d.file = it.file;
        d.time = System.currentTimeMillis();
        d.to.addAll(to);
        st.st.dispenses.add(d);
        List<Store.Msg> made = new ArrayList<>();
        for (String id : to) {
            Store.Msg m = new Store.Msg();
            m.messageId = String.valueOf(st.st.nextId++);
            m.dispenseId = d.id;
            m.from = u.userId;
            m.to = id;
            m.itemId = it.id;
            m.scope = it.scope;
            m.file = it.file;
            m.time = d.time;
            m.canDownload = r.bool("isDownload", true);
            m.canPreview = r.bool("isRead", true);
            m.canEdit = r.bool("isEdit", false);
            m.content = u.realname + " 派发了" + (it.file ? "文件" : "文件夹") + "：" + it.name;
            st.st.messages.add(m);
            made.add(m);
        }
        st.log(it, u.userId, Store.LOG_SHARE, "派发");
        for (Store.Msg m : made) s.ws.push(m);
        return null;
    }

    static Store.Msg message(Store st, Store.User u, String id) {
        Store.Msg m = find(st, u, id);
        if (m == null) throw new FakeServer.Fail("0004", "消息不存在");
        return m;
    }

    /** The message of this id sent to this user, or null. */
    static Store.Msg find(Store st, Store.User u, String id) {
        for (Store.Msg m : st.st.messages) if (m.messageId.equals(id) && m.to.equals(u.userId)) return m;
        return null;
    }

    static Store.Item live(Store st, Store.Msg m) {
        Store.Item it = st.st.items.get(m.itemId);
        if (it == null || !st.alive(it)) throw new FakeServer.Fail("0004", "派发的文件已被删除");
        return it;
    }

    /** The item of a message to this user (objId), which must allow download. */
    static Store.Item received(Store st, Store.User u, Req r) {
        long id = r.lng("objId", 0);
        for (Store.Msg m : st.st.messages) {
            if (m.to.equals(u.userId) && m.itemId == id) {
                if (!m.canDownload) throw new FakeServer.Fail("0003", "没有下载权限");
                return live(st, m);
            }
        }
        throw new FakeServer.Fail("0003", "没有权限");
    }

    /** FileReceiveEntity; status 1 = read, 0 = unread. */
    static JsonObject entity(Store st, Store.User u, Store.Msg m) {
        Store.Item it = st.st.items.get(m.itemId);
        JsonObject o = new JsonObject();
        o.addProperty("messageId", m.messageId);
        o.addProperty("itemId", m.itemId);
        o.addProperty("itemName", it == null ? "" : it.name);
        o.addProperty("isFile", m.file);
        o.addProperty("fileType", it != null && it.file ? Store.fileType(it.name) : 0);
        o.addProperty("objectType", m.file ? 2 : 1);
        o.addProperty("scope", m.scope);
        o.addProperty("sendTime", Store.time(m.time));
        o.addProperty("senderName", st.name(m.from));
        o.addProperty("content", m.content);
        o.addProperty("status", m.read ? 1 : 0);
        o.addProperty("version", it != null && it.file ? String.valueOf(it.last().no) : "");
        o.addProperty("star", it != null && st.starred(u, it));
        o.addProperty("canDownload", m.canDownload);
        return o;
    }

    /** getDistributeFile/{messageId}/{token}/{sort}: the distributed file (a zip for a folder). */
    static fi.iki.elonen.NanoHTTPD.Response distributedFile(Store st, Req r) throws Exception {
        try {
            Store.User u = TransferApi.user(st, r);
            return send(st, r, u, message(st, u, r.segs.isEmpty() ? r.q.get("messageId") : r.segs.get(0)));
        } catch (FakeServer.Fail f) {
            return TransferApi.fail(f);
        }
    }

    /** The file of a message to u, when it may be downloaded. */
    static fi.iki.elonen.NanoHTTPD.Response send(Store st, Req r, Store.User u, Store.Msg m) throws Exception {
        if (!m.canDownload) throw new FakeServer.Fail("0003", "没有下载权限");
        Store.Item it = live(st, m);
        if (!it.file) return TransferApi.zip(st, u, List.of(it), it.name + ".zip");
        st.log(it, u.userId, Store.LOG_DOWNLOAD, "下载");
        return TransferApi.send(r, st.content(it), it.name, false);
    }

    /** /appNotification/{scope}/{fileId}/{fileName}/{token}/{messageId}. */
    static fi.iki.elonen.NanoHTTPD.Response notificationPage(Store st, Req r) throws Exception {
        try {
            Store.User u = TransferApi.user(st, r);
            Store.Msg m = message(st, u, r.segs.get(r.segs.size() - 1));
            if (!m.canPreview) throw new FakeServer.Fail("0003", "没有预览权限");
            Store.Item it = live(st, m);
            m.read = true;
            st.log(it, u.userId, Store.LOG_PREVIEW, "预览");
            return FakeServer.html(it.name, it.file ? TransferApi.previewBody(st, it, it.last()) : "<p>文件夹</p>");
        } catch (FakeServer.Fail f) {
            return FakeServer.html("无法预览", "<p>" + FakeServer.esc(f.getMessage()) + "</p>");
        }
    }
}
