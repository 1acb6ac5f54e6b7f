// Server stand-in (test code): the recycle bin: deleted items are kept (hidden) with a recycle
// entry of the user who deleted them; list, restore checks, restore (with clash modes), destroy.
package fakeserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class RecycleApi {
    static final long KEEP_DAYS = 30;

    static void register(FakeServer s) {
        Store st = s.store;
        s.apis.put("recycle/list", r -> list(st, r));
        s.apis.put("recycle/destroy", r -> {
            Store.User u = r.user();
            String ids = r.str(new String[] {"recycleIds", "recycleId"});
            if (ids == null) throw new FakeServer.Fail("0004", "请选择要删除的文件");
            for (String id : ids.split(",")) destroy(st, entry(st, u, id.trim()));
            return null;
        });
        s.apis.put("recycle/restoreCheck", r -> parentStatus(st, r));
        s.apis.put("recycle/checkParentStatus", r -> parentStatus(st, r));
        s.apis.put("recycle/checkObjStatus", r -> objStatus(st, r));
        s.apis.put("recycle/restore", r -> restore(st, r));
    }

    /** Deletes an item into the user's recycle bin. */
    static void trash(Store st, Store.User u, Store.Item it) {
        it.deleted = true;
        Store.Recycle e = new Store.Recycle();
        e.recycleId = UUID.randomUUID().toString().replace("-", "");
        e.itemId = it.id;
        e.parent = it.parent;
        e.userId = u.userId;
        e.time = System.currentTimeMillis();
        st.st.recycle.add(e);
        st.st.shares.removeIf(sh -> sh.itemId == it.id);
        st.log(it, u.userId, Store.LOG_OTHER, "删除");
    }

    static Store.Recycle entry(Store st, Store.User u, String id) {
        for (Store.Recycle e : st.st.recycle) if (e.recycleId.equals(id) && e.userId.equals(u.userId)) return e;
        throw new FakeServer.Fail("0004", "回收站中没有该文件");
    }

    static void destroy(Store st, Store.Recycle e) {
        st.st.recycle.remove(e);
        Store.Item it = st.st.items.get(e.itemId);
        List<Store.Item> gone = new ArrayList<>(st.subtree(it));
        gone.add(it);
        for (Store.Item x : gone) {
            st.st.items.remove(x.id);
            for (Store.Version v : x.versions) st.blob(x.id, v.no).delete();
        }
    }

    static JsonObject entity(Store st, Store.Recycle e) {
        Store.Item it = st.st.items.get(e.itemId);
        JsonObject o = new JsonObject();
        o.addProperty("recycleId", e.recycleId);
        o.addProperty("itemId", String.valueOf(it.id));
        o.addProperty("itemName", it.name);
        o.addProperty("isFile", it.file);
        o.addProperty("path", st.path(it));
        o.addProperty("deleteTime", Store.time(e.time));
        o.addProperty("isExpired", System.currentTimeMillis() - e.time > KEEP_DAYS * 86400000L);
        o.addProperty("operatorName", st.name(e.userId));
        o.addProperty("fileTypeId", it.file ? Store.fileType(it.name) : 0);
        long size = it.file ? it.size() : 0;
        if (!it.file) for (Store.Item c : st.subtree(it)) size += c.size();
        o.addProperty("fsize", size);
        o.addProperty("size", Store.human(size));
        o.addProperty("scope", it.scope);
        o.addProperty("count", it.file ? "0" : String.valueOf(st.subtree(it).size()));
        return o;
    }

    static JsonElement list(Store st, Req r) {
        Store.User u = r.user();
        int scope = r.num("scope", 0);
        String kw = r.str("keyword", "");
        List<JsonObject> out = new ArrayList<>();
        for (int i = st.st.recycle.size() - 1; i >= 0; i--) {
            Store.Recycle e = st.st.recycle.get(i);
            Store.Item it = st.st.items.get(e.itemId);
            if (!e.userId.equals(u.userId) || it == null || scope != 0 && it.scope != scope || !it.name.contains(kw)) continue;
            out.add(entity(st, e));
        }
        return Store.page(out, r.num("pageNum", 1), r.num("pageSize", 0));
    }

    /** RestoreCheckBean for the original place: reselectFolder when that folder is gone. */
    static JsonElement parentStatus(Store st, Req r) {
        Store.User u = r.user();
        Store.Recycle e = entry(st, u, r.str("recycleId"));
        Store.Item it = st.st.items.get(e.itemId), parent = st.st.items.get(e.parent);
        JsonObject o = bean(st, e, it);
        boolean gone = parent == null || !st.alive(parent) || !st.canWrite(u, parent);
        o.addProperty("reselectFolder", gone);
        if (!gone) dup(st, o, it, parent);
        return o;
    }

    /** RestoreCheckBean for a folder the user chose. */
    static JsonElement objStatus(Store st, Req r) {
        Store.User u = r.user();
        Store.Recycle e = entry(st, u, r.str("recycleId"));
        Store.Item it = st.st.items.get(e.itemId);
        Store.Item dest = FileOpsApi.dest(st, u, r);
        JsonObject o = bean(st, e, it);
        o.addProperty("reselectFolder", false);
        o.addProperty("destFolderId", String.valueOf(dest.id));
        o.addProperty("destScope", String.valueOf(dest.scope));
        dup(st, o, it, dest);
        return o;
    }

    static JsonObject bean(Store st, Store.Recycle e, Store.Item it) {
        JsonObject o = new JsonObject();
        o.add("recycleEntity", entity(st, e));
        o.addProperty("recyclerId", e.recycleId);
        o.addProperty("isFile", it.file);
        o.addProperty("scope", it.scope);
        o.addProperty("destFolderId", String.valueOf(e.parent));
        o.addProperty("destScope", String.valueOf(it.scope));
        return o;
    }

    static void dup(Store st, JsonObject o, Store.Item it, Store.Item dest) {
        JsonObject c = FileOpsApi.clash(st, it, dest);
        o.addProperty("bHas", c.get("hasDupObj").getAsBoolean());
        o.add("hasDupObj", c.get("hasDupObj"));
        o.add("canReplace", c.get("canReplace"));
        o.add("canMerge", c.get("canMerge"));
    }

    /** Back to the original folder, or to destFolderId; operate as in move (1 keep both, 2 replace, 3 merge). */
    static JsonElement restore(Store st, Req r) throws Exception {
        Store.User u = r.user();
        Store.Recycle e = entry(st, u, r.str("recycleId"));
        Store.Item it = st.st.items.get(e.itemId);
        Store.Item dest = r.str("destFolderId") == null ? st.st.items.get(e.parent) : FileOpsApi.dest(st, u, r);
        if (dest == null || !st.alive(dest)) throw new FakeServer.Fail("0004", "原文件夹已不存在，请选择恢复位置");
        if (!st.canWrite(u, dest)) throw new FakeServer.Fail("0003", "没有权限");
        st.st.recycle.remove(e);
        it.deleted = false;
        String op = r.str("operate", "0");
        FileOpsApi.place(st, u, it, dest, op.equals("0") && st.child(dest.id, it.name, it.id) != null ? "1" : op, false);
        st.log(it, u.userId, Store.LOG_OTHER, "恢复");
        return null;
    }
}
