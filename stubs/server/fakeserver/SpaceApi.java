// Server stand-in (test code): space lists (ep/ps/gp/dp), name search, sub-folders, storage usage,
// per-item permissions, the parent folder chain, and the home tab's recent and starred lists.
package fakeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SpaceApi {
    static final String[] PREFIX = {"", "epSpace", "psSpace", "gpSpace", "dpSpace"};
    static final String[] READ = {"download", "preview", "star", "share", "lookProperty", "fileDynamic", "copy", "distribute", "history"};
    static final String[] WRITE = {"move", "top", "deleteFile", "deleteFolder", "createFolderBk", "createFileBk", "renameFile",
            "renameFolder", "uploadFile", "createCopy", "edit", "newFolder", "newFile"};

    static void register(FakeServer s) {
        Store st = s.store;
        for (int i = 1; i <= 4; i++) {
            final int scope = i;
            s.apis.put(PREFIX[i] + "/list", r -> list(st, r, scope));
            s.apis.put(PREFIX[i] + "/search", r -> search(st, r, scope));
            s.apis.put(PREFIX[i] + "/subdir", r -> subdir(st, r, scope));
        }
        s.apis.put("statistic/epSpaceUsage", r -> usage(st, r, 1));
        s.apis.put("statistic/psSpaceUsageById", r -> usage(st, r, 2));
        s.apis.put("statistic/gpSpaceUsage", r -> usage(st, r, 3));
        s.apis.put("statistic/dpSpaceUsage", r -> usage(st, r, 4));
        s.apis.put("epSpace/slightAccess", r -> access(st, r, 1));
        s.apis.put("group/slightAccess", r -> access(st, r, 3));
        s.apis.put("dpSpace/slightAccess", r -> access(st, r, 4));
        s.apis.put("folder/getParentIdTree", r -> parentTree(st, r));
        s.apis.put("psSpace/recentlyUsed", r -> recent(st, r));
        s.apis.put("psSpace/listStar", r -> starred(st, r));
    }

    /** The group space root ("2") holds one folder per group of the user. */
    static List<Store.Item> groupRoots(Store st, Store.User u) {
        List<Store.Item> out = new ArrayList<>();
        for (String g : u.groups) out.add(st.root(Store.spaceKey(3, g), 3, g));
        return out;
    }

    static boolean atGroupRoot(int scope, String folderId) {
        return scope == 3 && (folderId == null || folderId.equals("2") || folderId.equals("0"));
    }

    static JsonElement list(Store st, Req r, int scope) {
        Store.User u = r.user();
        String folderId = r.str("folderId");
        List<Store.Item> items = atGroupRoot(scope, folderId) ? groupRoots(st, u) : st.children(st.folder(u, scope, folderId, r.str("groupId")).id);
        Set<String> types = new HashSet<>(Arrays.asList(r.str("fileTypes", "").split("[,;]")));
        types.remove("");
        List<Store.Item> kept = new ArrayList<>();
        for (Store.Item it : items) if (types.isEmpty() || it.file && types.contains(String.valueOf(Store.fileType(it.name)))) kept.add(it);
        String order = "";
        JsonElement ol = r.b.get("orderLst");
        if (ol != null && ol.isJsonArray() && ((JsonArray) ol).size() > 0) order = ((JsonArray) ol).get(0).getAsString();
        sort(st, kept, order);
        return Store.page(entities(st, u, kept), r.num("pageNum", 1), r.num("pageSize", 0));
    }

    /** Folders first, pinned items first, then the order the app asks ("fname asc", "fsize desc", "create_time desc"; default newest first). */
    static void sort(Store st, List<Store.Item> items, String order) {
        String o = order.toLowerCase();
        Comparator<Store.Item> by;
        if (o.contains("name")) by = Comparator.comparing(it -> it.name);
        else if (o.contains("size")) by = Comparator.comparingLong(it -> it.file ? it.size() : st.folderSize(it));
        else if (o.contains("create")) by = Comparator.comparingLong(it -> it.ctime);
        else by = Comparator.comparingLong(it -> it.mtime);
        if (o.contains("desc") || o.isEmpty()) by = by.reversed();
        Comparator<Store.Item> first = Comparator.comparing((Store.Item it) -> it.file).thenComparing(it -> !it.top);
        items.sort(first.thenComparing(by).thenComparingLong(it -> it.id));
    }

    static List<JsonObject> entities(Store st, Store.User u, List<Store.Item> items) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.Item it : items) out.add(st.entity(it, u));
        return out;
    }

    /** The spaces of a scope the user can see (all of their groups for scope 3). */
    static List<Store.Item> roots(Store st, Store.User u, int scope) {
        if (scope == 3) return groupRoots(st, u);
        Store.Item r = st.root(st.spaceOf(u, scope, null), scope, null);
        if (!st.canRead(u, r)) throw new FakeServer.Fail("0003", "没有权限");
        return List.of(r);
    }

    /**
     * Files and folders of the space whose name contains the keyword (case-insensitive). The app
     * sends contentType 1 with every name search and lists both files and folders, so it is no filter.
     */
    static JsonElement search(Store st, Req r, int scope) {
        Store.User u = r.user();
        String kw = r.str("keyword", "").toLowerCase();
        List<Store.Item> hits = new ArrayList<>();
        for (Store.Item root : roots(st, u, scope)) {
            for (Store.Item it : st.subtree(root)) {
                if (!it.name.toLowerCase().contains(kw)) continue;
                hits.add(it);
            }
        }
        sort(st, hits, "");
        return Store.page(entities(st, u, hits), r.num("pageNum", 1), r.num("pageSize", 0));
    }

    /** FolderEntity list: the sub-folders of a folder (the folder picker). */
    static JsonElement subdir(Store st, Req r, int scope) {
        Store.User u = r.user();
        String folderId = r.str("folderId");
        List<Store.Item> items = atGroupRoot(scope, folderId) ? groupRoots(st, u) : st.children(st.folder(u, scope, folderId, r.str("groupId")).id);
        items.sort(Comparator.comparing(it -> it.name));
        JsonArray out = new JsonArray();
        for (Store.Item it : items) {
            if (it.file) continue;
            JsonObject o = new JsonObject();
            o.addProperty("folderId", String.valueOf(it.id));
            o.addProperty("folderName", it.name);
            o.addProperty("groupId", it.groupId == null ? "0" : it.groupId);
            o.addProperty("scope", it.scope);
            o.addProperty("parentId", st.parentId(it));
            boolean sub = false;
            for (Store.Item c : st.children(it.id)) sub |= !c.file;
            o.addProperty("hasChild", sub);
            out.add(o);
        }
        return out;
    }

    /** BaseEntity<StorageInfo>: sizes in GB (the app shows "已用%sG/共%sG" and takes freeSize * 1024^3 as bytes), from the stored files. */
    static JsonElement usage(Store st, Req r, int scope) {
        Store.User u = r.user();
        String g = r.str("groupId");
        List<Store.Item> roots = scope == 3 && g != null && !g.equals("0") && !g.isEmpty()
                ? List.of(st.folder(u, 3, "2", g)) : roots(st, u, scope);
        long used = 0;
        int files = 0;
        for (Store.Item root : roots) {
            for (Store.Item it : st.subtree(root)) {
                if (!it.file) continue;
                files++;
                for (Store.Version v : it.versions) used += v.size;
            }
        }
        float quota = (scope == 2 ? u.quotaMb : 10240) / 1024f;
        JsonObject o = new JsonObject();
        o.addProperty("username", u.username);
        o.addProperty("realname", u.realname);
        o.addProperty("fileCount", files);
        float gb = used / 1073741824f;
        o.addProperty("usedSize", Math.round(gb * 10000) / 10000f);
        o.addProperty("totalSize", quota);
        o.addProperty("freeSize", Math.max(0f, quota - gb));
        return Store.page(List.of(o), 1, 1);
    }

    /** FolderPermission list for the given items (or the folder parentId when none is given). */
    static JsonElement access(Store st, Req r, int scope) {
        Store.User u = r.user();
        List<Store.Item> items = new ArrayList<>();
        // The upload pickers ask about their target folder, which may be the space root "2", as fileIds.
        for (long id : r.ids("fileIds")) items.add(id == 2 ? st.folder(u, scope, "2", r.str("groupId")) : st.item(u, id));
        for (long id : r.ids("folderIds")) items.add(id == 2 ? st.folder(u, scope, "2", r.str("groupId")) : st.item(u, id));
        if (items.isEmpty()) items.add(st.folder(u, scope, r.str("parentId"), r.str("groupId")));
        boolean write = true;
        for (Store.Item it : items) write &= st.canWrite(u, it) && !st.isRoot(it);
        if (items.size() == 1 && st.isRoot(items.get(0))) write = st.canWrite(u, items.get(0));
        Map<String, Boolean> m = new LinkedHashMap<>();
        for (String n : READ) m.put(n, true);
        for (String n : WRITE) m.put(n, write);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Boolean> e : m.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("accessName", e.getKey());
            o.addProperty("accessType", e.getValue() ? "1" : "0");
            o.addProperty("hasAccess", e.getValue());
            out.add(o);
        }
        return out;
    }

    /**
     * ParentFolder list, nearest first: the folders containing the item, up to (not including) the space root; a group's
     * root folder is included. FolderActivity shows the first and each back goes to the next.
     */
    static JsonElement parentTree(Store st, Req r) {
        Store.User u = r.user();
        Store.Item it = st.item(u, r.lng("itemId", 0));
        List<Store.Item> chain = new ArrayList<>();
        for (Store.Item p = st.st.items.get(it.parent); p != null; p = st.st.items.get(p.parent)) {
            if (st.isRoot(p) && p.scope != 3) break;
            chain.add(p);
            if (st.isRoot(p)) break;
        }
        JsonArray out = new JsonArray();
        for (Store.Item f : chain) {
            JsonObject o = new JsonObject();
            o.addProperty("folderId", String.valueOf(f.id));
            o.addProperty("folderName", f.name);
            o.addProperty("scope", String.valueOf(f.scope));
            o.addProperty("groupId", f.groupId == null ? "0" : f.groupId);
            out.add(o);
        }
        return out;
    }

    /** Files this user recently uploaded, previewed, downloaded or changed, newest use first. */
    static JsonElement recent(Store st, Req r) {
        Store.User u = r.user();
        Map<Long, Long> last = new LinkedHashMap<>();
        for (Store.Log l : st.st.log) {
            if (l.userId.equals(u.userId) && l.type != Store.LOG_STAR && l.type != Store.LOG_SHARE) last.put(l.itemId, l.time);
        }
        List<Long> ids = new ArrayList<>(last.keySet());
        ids.sort(Comparator.comparing((Long id) -> last.get(id)).reversed());
        List<JsonObject> out = new ArrayList<>();
        String kw = r.str("keyword", "");
        for (long id : ids) {
            Store.Item it = st.st.items.get(id);
            if (it == null || !st.alive(it) || !it.file || !st.canRead(u, it) || !it.name.contains(kw)) continue;
            if (!typeOk(r, it)) continue;
            JsonObject o = st.entity(it, u);
            o.addProperty("operateTime", Store.time(last.get(id)));
            out.add(o);
        }
        return Store.page(out, r.num("pageNum", 1), r.num("pageSize", 0));
    }

    /** contentType is the kind (0 files, 1 folders, other values all); docTypeIds filters files by document type. */
    static boolean typeOk(Req r, Store.Item it) {
        String c = r.str("contentType", "");
        if (c.equals("0") && !it.file || c.equals("1") && it.file) return false;
        String t = r.str("docTypeIds", "");
        if (t.isEmpty() || t.equals("0")) return true;
        return it.file && Arrays.asList(t.split(",")).contains(String.valueOf(Store.fileType(it.name)));
    }

    /** The user's starred files and folders, newest star first, filtered by keyword. */
    static JsonElement starred(Store st, Req r) {
        Store.User u = r.user();
        Map<Long, Long> stars = st.st.stars.getOrDefault(u.userId, Map.of());
        List<Long> ids = new ArrayList<>(stars.keySet());
        ids.sort(Comparator.comparing((Long id) -> stars.get(id)).reversed());
        String kw = r.str("keyword", "");
        List<JsonObject> out = new ArrayList<>();
        for (long id : ids) {
            Store.Item it = st.st.items.get(id);
            if (it == null || !st.alive(it) || !st.canRead(u, it) || !it.name.contains(kw) || !typeOk(r, it)) continue;
            out.add(st.entity(it, u));
        }
        return Store.page(out, r.num("pageNum", 1), r.num("pageSize", 0));
    }
}
