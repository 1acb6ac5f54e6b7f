// Server stand-in (test code): operations on files and folders: delete (to the recycle bin),
// move/copy with their checks and clash modes, rename, duplicate, pin, star, info, versions,
// operation log and its statistics, new folder and new document.
package fakeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FileOpsApi {
    static final String[] LOG_NAMES = {"全部", "更新", "预览", "下载", "收藏", "分享", "其他"};
    static final String[] DOC_EXT = {"", ".docx", ".xlsx", ".pptx"};

    static void register(FakeServer s) {
        Store st = s.store;
        s.apis.put("file/delete", r -> {
            Store.User u = r.user();
            List<Store.Item> items = new ArrayList<>();
            for (long id : r.ids("fileIds")) items.add(writable(st, u, id));
            for (long id : r.ids("folderIds")) items.add(writable(st, u, id));
            if (items.isEmpty()) throw new FakeServer.Fail("0004", "请选择要删除的文件");
            for (Store.Item it : items) RecycleApi.trash(st, u, it);
            return null;
        });
        s.apis.put("file/isDeleted", r -> isDeleted(st, r));
        s.apis.put("file/moveCheck", r -> check(st, r, false));
        s.apis.put("file/copyCheck", r -> check(st, r, true));
        s.apis.put("file/move", r -> moveOrCopy(st, r, false));
        s.apis.put("file/copy", r -> moveOrCopy(st, r, true));
        s.apis.put("file/rename", r -> rename(st, r.user(), r.lng("fileId", 0), r.str("fileName")));
        s.apis.put("folder/rename", r -> rename(st, r.user(), r.lng("folderId", 0), r.str(new String[] {"newName", "folderName"})));
        s.apis.put("file/createCopy", r -> duplicate(st, r.user(), r.lng("fileId", 0)));
        s.apis.put("folder/createCopy", r -> duplicate(st, r.user(), r.lng("folderId", 0)));
        s.apis.put("file/top", r -> top(st, r, r.lng("fileId", 0)));
        s.apis.put("folder/top", r -> top(st, r, r.lng("folderId", 0)));
        s.apis.put("file/star", r -> star(st, r, r.lng("fileId", 0)));
        s.apis.put("folder/star", r -> star(st, r, r.lng("folderId", 0)));
        s.apis.put("file/infoById", r -> st.entity(st.item(r.user(), r.lng("fileId", 0)), r.user()));
        s.apis.put("folder/infoById", r -> st.entity(st.item(r.user(), r.lng("folderId", 0)), r.user()));
        s.apis.put("file/versionList", r -> versions(st, r));
        s.apis.put("file/logCountByType", r -> logList(st, r));
        s.apis.put("file/logCountByIdApp", r -> logStats(st, r));
        s.apis.put("folder/add", r -> {
            Store.User u = r.user();
            Store.Item parent = st.folder(u, r.num("scope", 2), r.str(new String[] {"parentId", "folderId"}), r.str("groupId"));
            if (!st.canWrite(u, parent)) throw new FakeServer.Fail("0003", "没有权限");
            String name = name(r.str(new String[] {"folderName", "name"}));
            if (st.child(parent.id, name) != null) throw new FakeServer.Fail("0004", "该文件夹已存在");
            Store.Item f = st.addFolder(parent.id, name, u.userId);
            st.log(f, u.userId, Store.LOG_OTHER, "新建文件夹");
            return Store.page(List.of(st.entity(f, u)), 1, 1);
        });
        s.apis.put("file/addDoc", r -> {
            Store.User u = r.user();
            Store.Item parent = st.folder(u, r.num("scope", 2), r.str("folderId"), r.str("groupId"));
            if (!st.canWrite(u, parent)) throw new FakeServer.Fail("0003", "没有权限");
            int type = r.num("fileTypeId", 1);
            String name = name(r.str("fileName"));
            String ext = type >= 1 && type <= 3 ? DOC_EXT[type] : ".docx";
            if (!name.toLowerCase().endsWith(ext)) name += ext;
            if (st.child(parent.id, name) != null) throw new FakeServer.Fail("0004", "文件名已存在");
            Store.Item f = st.addFile(parent.id, name, new byte[0], u.userId);
            st.log(f, u.userId, Store.LOG_UPDATE, "新建文档");
            return st.entity(f, u);
        });
    }

    static String name(String n) {
        if (n == null || n.trim().isEmpty()) throw new FakeServer.Fail("0004", "名称不能为空");
        if (n.matches(".*[\\\\/:*?\"<>|].*")) throw new FakeServer.Fail("0004", "名称不能包含特殊字符");
        return n.trim();
    }

    static Store.Item writable(Store st, Store.User u, long id) {
        Store.Item it = st.writable(u, id);
        if (st.isRoot(it)) throw new FakeServer.Fail("0003", "没有权限");
        return it;
    }

    static JsonElement isDeleted(Store st, Req r) {
        JsonArray files = new JsonArray(), folders = new JsonArray();
        int asked = 0;
        for (long id : r.ids("fileIds")) {
            asked++;
            if (!st.alive(st.st.items.get(id))) files.add(String.valueOf(id));
        }
        for (long id : r.ids("folderIds")) {
            asked++;
            if (!st.alive(st.st.items.get(id))) folders.add(String.valueOf(id));
        }
        JsonObject o = new JsonObject();
        o.addProperty("hasDeleted", files.size() + folders.size() > 0);
        o.addProperty("allDeleted", asked > 0 && files.size() + folders.size() == asked);
        o.add("delFiles", files);
        o.add("delFolders", folders);
        return o;
    }

    /** The item (objId) and the destination folder of a move/copy/redeposit request. */
    static Store.Item dest(Store st, Store.User u, Req r) {
        Store.Item d = st.folder(u, r.num("destScope", 2), r.str("destFolderId"), r.str(new String[] {"destGroupId", "groupId"}));
        if (!st.canWrite(u, d)) throw new FakeServer.Fail("0003", "没有权限");
        return d;
    }

    static void notInside(Store st, Store.Item it, Store.Item dest) {
        for (Store.Item p = dest; p != null; p = st.st.items.get(p.parent)) {
            if (p.id == it.id) throw new FakeServer.Fail("0004", "不能移动或复制到自身或其子文件夹");
        }
    }

    /** CheckCopyResult / CheckMoveResult: a same-named item at the destination and what may be done. */
    static JsonElement check(Store st, Req r, boolean copy) {
        Store.User u = r.user();
        Store.Item it = copy ? st.item(u, r.lng("objId", 0)) : writable(st, u, r.lng("objId", 0));
        Store.Item d = dest(st, u, r);
        notInside(st, it, d);
        return clash(st, it, d);
    }

    static JsonObject clash(Store st, Store.Item it, Store.Item d) {
        Store.Item same = st.child(d.id, it.name, it.id);
        boolean dup = same != null;
        JsonObject o = new JsonObject();
        o.addProperty("hasDupObj", dup);
        o.addProperty("canReplace", dup && same.file == it.file);
        o.addProperty("canMerge", dup && !same.file && !it.file);
        o.addProperty("fileName", d.name);
        return o;
    }

    static JsonElement moveOrCopy(Store st, Req r, boolean copy) throws Exception {
        Store.User u = r.user();
        Store.Item it = copy ? st.item(u, r.lng("objId", 0)) : writable(st, u, r.lng("objId", 0));
        Store.Item d = dest(st, u, r);
        notInside(st, it, d);
        if (!copy && it.parent == d.id) throw new FakeServer.Fail("0004", "文件已在目标文件夹中");
        Store.Item placed = place(st, u, it, d, r.str("operate", "0"), copy);
        st.log(placed, u.userId, Store.LOG_OTHER, copy ? "复制" : "移动");
        return null;
    }

    /** Puts it (moved, or a copy) into dest; operate 0 none, 1 keep both, 2 replace, 3 merge folders. */
    static Store.Item place(Store st, Store.User u, Store.Item it, Store.Item dest, String operate, boolean copy) throws Exception {
        Store.Item same = st.child(dest.id, it.name, it.id);
        String name = it.name;
        if (same != null) {
            switch (operate) {
                case "1":
                    name = st.freeName(dest.id, it.name);
                    break;
                case "2":
                    if (same.file != it.file) throw new FakeServer.Fail("0004", "同名对象类型不同，不能替换");
                    RecycleApi.trash(st, u, same);
                    break;
                case "3":
                    if (same.file || it.file) throw new FakeServer.Fail("0004", "只有文件夹可以合并");
                    for (Store.Item c : st.children(it.id)) place(st, u, c, same, c.file ? "2" : "3", copy);
                    if (!copy) st.st.items.remove(it.id);
                    return same;
                default:
                    throw new FakeServer.Fail("0004", "目标文件夹中已存在同名文件：" + it.name);
            }
        }
        if (copy) return st.copy(it, dest.id, name, u.userId);
        it.parent = dest.id;
        it.name = name;
        rehome(st, it, dest);
        return it;
    }

    /** A moved item takes the destination's space (and that of everything under it). */
    static void rehome(Store st, Store.Item it, Store.Item dest) {
        it.space = dest.space;
        it.scope = dest.scope;
        it.groupId = dest.groupId;
        for (Store.Item c : st.children(it.id)) rehome(st, c, dest);
    }

    static JsonElement rename(Store st, Store.User u, long id, String newName) {
        Store.Item it = writable(st, u, id);
        String n = name(newName);
        if (n.equals(it.name)) return null;
        if (st.child(it.parent, n) != null) throw new FakeServer.Fail("0004", "该名称已存在");
        it.name = n;
        it.mtime = System.currentTimeMillis();
        st.log(it, u.userId, Store.LOG_OTHER, "重命名");
        return null;
    }

    static JsonElement duplicate(Store st, Store.User u, long id) throws Exception {
        Store.Item it = writable(st, u, id);
        Store.Item c = st.copy(it, it.parent, st.freeName(it.parent, it.name), u.userId);
        st.log(c, u.userId, Store.LOG_OTHER, "创建副本");
        return st.entity(c, u);
    }

    static JsonElement top(Store st, Req r, long id) {
        Store.User u = r.user();
        Store.Item it = writable(st, u, id);
        it.top = r.bool("isTop", !it.top);
        st.log(it, u.userId, Store.LOG_OTHER, it.top ? "置顶" : "取消置顶");
        return null;
    }

    static JsonElement star(Store st, Req r, long id) {
        Store.User u = r.user();
        Store.Item it = st.item(u, id);
        Map<Long, Long> stars = st.st.stars.computeIfAbsent(u.userId, k -> new HashMap<>());
        if (r.bool("isStar", !stars.containsKey(id))) {
            stars.put(id, System.currentTimeMillis());
            st.log(it, u.userId, Store.LOG_STAR, "收藏");
        } else {
            stars.remove(id);
            st.log(it, u.userId, Store.LOG_STAR, "取消收藏");
        }
        return null;
    }

    /** BaseEntity<FileInfoHistory>, newest version first. */
    static JsonElement versions(Store st, Req r) {
        Store.User u = r.user();
        Store.Item it = st.item(u, r.lng("fileId", 0));
        if (!it.file) throw new FakeServer.Fail("0004", "文件夹没有历史版本");
        List<JsonObject> out = new ArrayList<>();
        for (int i = it.versions.size() - 1; i >= 0; i--) {
            Store.Version v = it.versions.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("fileId", String.valueOf(v.vid));
            o.addProperty("version", String.valueOf(v.no));
            o.addProperty("updateTime", Store.time(v.time));
            o.addProperty("updateName", st.name(v.user));
            o.addProperty("updater", st.name(v.user));
            o.addProperty("updateType", v.no == 1 ? 1 : 2);
            o.addProperty("isLatest", i == it.versions.size() - 1);
            o.addProperty("fsize", v.size);
            out.add(o);
        }
        return Store.page(out, r.num("pageNum", 1), r.num("pageSize", 0));
    }

    /** day: 1 = last week, 2 = last month, 3 = last 3 months, n > 3 = n days, 0 = all. */
    static List<Store.Log> logs(Store st, Req r) {
        Store.User u = r.user();
        Store.Item it = st.item(u, r.lng("fileId", 0));
        int day = r.num("day", 0);
        int days = day == 1 ? 7 : day == 2 ? 30 : day == 3 ? 90 : day;
        long since = days <= 0 ? 0 : System.currentTimeMillis() - days * 86400000L;
        List<Store.Log> out = new ArrayList<>();
        for (Store.Log l : st.st.log) if (l.itemId == it.id && l.time >= since) out.add(0, l);
        return out;
    }

    static JsonElement logList(Store st, Req r) {
        int type = r.num("type", 0);
        List<JsonObject> out = new ArrayList<>();
        for (Store.Log l : logs(st, r)) {
            if (type != 0 && l.type != type) continue;
            JsonObject o = new JsonObject();
            o.addProperty("createTime", Store.time(l.time));
            o.addProperty("logType", l.type);
            o.addProperty("operateName", l.op);
            o.addProperty("operatorUser", st.name(l.userId));
            out.add(o);
        }
        return Store.page(out, r.num("pageNum", 1), r.num("pageSize", 0));
    }

    static JsonElement logStats(Store st, Req r) {
        int[] n = new int[LOG_NAMES.length];
        for (Store.Log l : logs(st, r)) n[l.type]++;
        JsonArray out = new JsonArray();
        for (int t = 1; t <= 5; t++) {
            JsonObject o = new JsonObject();
            o.addProperty("logType", t);
            o.addProperty("logTypeName", LOG_NAMES[t]);
            o.addProperty("logCount", n[t]);
            out.add(o);
        }
        return out;
    }
}
