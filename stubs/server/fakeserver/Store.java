// Server stand-in (test code): the server's state. Users, groups and departments come from
// users.json; tokens, folders, files (bytes under <data>/blobs), versions, stars, shares, recycle
// bin, operation log and messages live in <data>/state.json, written after every request.
package fakeserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public static class User {
        String userId, username, password, realname, deptId, email, phone, position;
        boolean expired, admin, epWrite, watermark;
        List<String> groups = new ArrayList<>();
        List<Integer> menus = new ArrayList<>();
        long uploadLimitMb = 50, quotaMb = 1024;
    }

    public static class Named { String id, name; }

    static class Seed { int scope; String owner, path, content; }

    static class Data {
        List<User> users = new ArrayList<>();
        List<Named> groups = new ArrayList<>(), depts = new ArrayList<>();
        List<Seed> seed = new ArrayList<>();
        List<JsonObject> menus = new ArrayList<>();
        JsonObject app = new JsonObject();
    }

    /** A file version; vid is its own file id (history rows, getVersionFile, history preview). */
    public static class Version { int no; long vid, size, time; String user, md5; }

    public static class Item {
        long id, parent, ctime, mtime;
        boolean file, deleted, top;
        int scope;
        String name, space, groupId, creator;
        List<Version> versions = new ArrayList<>();

        Version last() { return versions.get(versions.size() - 1); }

        long size() { return file && !versions.isEmpty() ? last().size : 0; }
    }

    public static class Share {
        String shareId, userId, deadline, code, desc;
        long itemId, time;
        int countLimit, downloads, version;
        boolean latest, canView, canDownload, valid = true;
    }

    public static class Recycle { String recycleId, userId; long itemId, parent, time; }

    public static class Log { long itemId, time; String userId, op; int type; }

    public static class Msg {
        String messageId, from, to, content;
        long itemId, time, dispenseId;
        int scope;
        boolean file, read, canDownload, canEdit, canPreview;
    }

    public static class Dispense { long id, itemId, time; String from; int scope; boolean file; List<String> to = new ArrayList<>(); }

    static class Upload { String key, userId; int total; List<Integer> parts = new ArrayList<>(); }

    static class State {
        long nextId = 1000;
        Map<String, String> tokens = new HashMap<>();
        Map<String, String> passwords = new HashMap<>();
        Map<Long, Item> items = new LinkedHashMap<>();
        Map<String, Long> roots = new HashMap<>();
        Map<String, Map<Long, Long>> stars = new HashMap<>();
        List<Share> shares = new ArrayList<>();
        List<Recycle> recycle = new ArrayList<>();
        List<Log> log = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
        List<Dispense> dispenses = new ArrayList<>();
        Map<String, String> resourceIds = new HashMap<>();
        Map<String, Upload> uploads = new HashMap<>();
    }

    static final String[] SPACE_NAMES = {"", "企业空间", "个人空间", "群组空间", "部门空间"};
    public static final int LOG_UPDATE = 1, LOG_PREVIEW = 2, LOG_DOWNLOAD = 3, LOG_STAR = 4, LOG_SHARE = 5, LOG_OTHER = 6;

    final File dir, blobs;
    final Data data;
    State st;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    Store(File dir) throws IOException {
        this.dir = dir;
        this.blobs = new File(dir, "blobs");
        blobs.mkdirs();
        File users = new File(dir, "users.json");
        if (!users.isFile()) users = new File(FakeServer.home(), "users.json");
        data = gson.fromJson(Files.readString(users.toPath(), StandardCharsets.UTF_8), Data.class);
        File state = new File(dir, "state.json");
        if (state.isFile()) {
            st = gson.fromJson(Files.readString(state.toPath(), StandardCharsets.UTF_8), State.class);
        } else {
            st = new State();
            for (Seed s : data.seed) seed(s);
            save();
        }
    }

    void save() throws IOException {
        Files.writeString(new File(dir, "state.json").toPath(), gson.toJson(st), StandardCharsets.UTF_8);
    }

    private void seed(Seed s) throws IOException {
        String space = spaceKey(s.scope, s.owner);
        long parent = root(space, s.scope, s.scope == 3 ? s.owner : null).id;
        String[] parts = s.path.split("/");
        for (int i = 0; i < parts.length; i++) {
            boolean last = i == parts.length - 1;
            Item found = child(parent, parts[i]);
            if (found == null) {
                found = last && s.content != null
                        ? addFile(parent, parts[i], s.content.getBytes(StandardCharsets.UTF_8), firstUser(s))
                        : addFolder(parent, parts[i], firstUser(s));
            }
            parent = found.id;
        }
    }

    private String firstUser(Seed s) {
        if (s.scope == 2) return s.owner;
        for (User u : data.users) if (u.admin) return u.userId;
        return data.users.get(0).userId;
    }

    // ---- users and tokens

    User user(String id) {
        for (User u : data.users) if (u.userId.equals(id)) return u;
        return null;
    }

    User userByName(String name) {
        for (User u : data.users) if (u.username.equals(name)) return u;
        return null;
    }

    String password(User u) { return st.passwords.getOrDefault(u.userId, u.password); }

    boolean expired(User u) { return u.expired && !st.passwords.containsKey(u.userId); }

    User userByToken(String token) { return token == null ? null : user(st.tokens.get(token)); }

    String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(t, u.userId);
        return t;
    }

    String name(String userId) {
        User u = user(userId);
        return u == null ? "" : u.realname;
    }

    String groupName(String id) {
        for (Named g : data.groups) if (g.id.equals(id)) return g.name;
        return "群组" + id;
    }

    String deptName(String id) {
        for (Named d : data.depts) if (d.id.equals(id)) return d.name;
        return "";
    }

    // ---- spaces: ep (scope 1), ps:<user> (2), gp:<group> (3), dp:<dept> (4)

    static String spaceKey(int scope, String owner) {
        switch (scope) {
            case 1: return "ep";
            case 2: return "ps:" + owner;
            case 3: return "gp:" + owner;
            case 4: return "dp:" + owner;
            default: throw new FakeServer.Fail("0004", "未知的空间: " + scope);
        }
    }

    /** The space a user works in for a scope; group space needs the group (or the user's first). */
    String spaceOf(User u, int scope, String groupId) {
        if (scope == 2) return spaceKey(2, u.userId);
        if (scope == 4) return spaceKey(4, u.deptId);
        if (scope == 3) return spaceKey(3, groupId != null && !groupId.equals("0") ? groupId : u.groups.isEmpty() ? "0" : u.groups.get(0));
        return spaceKey(scope, null);
    }

    Item root(String space, int scope, String groupId) {
        Long id = st.roots.get(space);
        if (id != null) return st.items.get(id);
        Item r = new Item();
        r.id = st.nextId++;
        r.scope = scope;
        r.space = space;
        r.groupId = groupId;
        r.name = scope == 3 ? groupName(groupId) : SPACE_NAMES[scope];
        r.ctime = r.mtime = System.currentTimeMillis();
        r.creator = "";
        st.items.put(r.id, r);
        st.roots.put(space, r.id);
        return r;
    }

    boolean isRoot(Item it) { return st.roots.containsValue(it.id); }

    boolean canRead(User u, Item it) {
        if (it == null || u == null) return false;
        String sp = it.space;
        if (sp.equals("ep")) return u.menus.contains(10);
        if (sp.startsWith("ps:")) return sp.equals("ps:" + u.userId);
        if (sp.startsWith("gp:")) return u.menus.contains(4) && u.groups.contains(sp.substring(3));
        if (sp.startsWith("dp:")) return u.menus.contains(16) && sp.equals("dp:" + u.deptId);
        return false;
    }

    boolean canWrite(User u, Item it) { return canRead(u, it) && (!it.space.equals("ep") || u.epWrite || u.admin); }

    /** A live item the user may read, else "0003" (or "0004" when it does not exist). */
    /** Not deleted, nor inside a deleted folder. */
    boolean alive(Item it) {
        for (Item p = it; p != null; p = st.items.get(p.parent)) if (p.deleted) return false;
        return it != null;
    }

    Item item(User u, long id) {
        Item it = st.items.get(id);
        if (it == null || !alive(it)) throw new FakeServer.Fail("0004", "文件或文件夹不存在");
        if (!canRead(u, it)) throw new FakeServer.Fail("0003", "没有权限");
        return it;
    }

    Item writable(User u, long id) {
        Item it = item(u, id);
        if (!canWrite(u, it)) throw new FakeServer.Fail("0003", "没有权限");
        return it;
    }

    /** A folder by the id the app sends: "2", "0" or empty mean the space's root. */
    Item folder(User u, int scope, String folderId, String groupId) {
        if (folderId == null || folderId.equals("2") || folderId.equals("0") || folderId.equals("-1")) {
            Item r = root(spaceOf(u, scope, groupId), scope, scope == 3 ? groupId(u, groupId) : null);
            if (!canRead(u, r)) throw new FakeServer.Fail("0003", "没有权限");
            return r;
        }
        Item f = item(u, Long.parseLong(folderId));
        if (f.file) throw new FakeServer.Fail("0004", "目标不是文件夹");
        return f;
    }

    private String groupId(User u, String g) { return g != null && !g.equals("0") ? g : u.groups.isEmpty() ? "0" : u.groups.get(0); }

    List<Item> children(long parent) {
        List<Item> out = new ArrayList<>();
        for (Item it : st.items.values()) if (it.parent == parent && !it.deleted && !isRoot(it)) out.add(it);
        return out;
    }

    Item child(long parent, String name) { return child(parent, name, -1); }

    /** A live item of that name in the folder, other than the item except. */
    Item child(long parent, String name, long except) {
        for (Item it : children(parent)) if (it.name.equals(name) && it.id != except) return it;
        return null;
    }

    /** The item and version an id names: an item id gives its newest version, a version id that version. */
    Object[] resolve(long id) {
        Item it = st.items.get(id);
        if (it != null) return new Object[]{it, it.file && !it.versions.isEmpty() ? it.last() : null};
        for (Item x : st.items.values()) for (Version v : x.versions) if (v.vid == id) return new Object[]{x, v};
        return null;
    }

    /** Everything under a folder (not the folder itself), live items only. */
    List<Item> subtree(Item f) {
        List<Item> out = new ArrayList<>();
        for (Item c : children(f.id)) {
            out.add(c);
            if (!c.file) out.addAll(subtree(c));
        }
        return out;
    }

    /** "name(1).ext", "name(2).ext", .. the first name not taken in the folder. */
    String freeName(long parent, String name) {
        if (child(parent, name) == null) return name;
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name, ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) if (child(parent, base + "(" + i + ")" + ext) == null) return base + "(" + i + ")" + ext;
    }

    Item newItem(long parent, String name, boolean file, String userId) {
        Item p = st.items.get(parent);
        Item it = new Item();
        it.id = st.nextId++;
        it.parent = parent;
        it.name = name;
        it.file = file;
        it.scope = p.scope;
        it.space = p.space;
        it.groupId = p.groupId;
        it.creator = userId;
        it.ctime = it.mtime = System.currentTimeMillis();
        st.items.put(it.id, it);
        return it;
    }

    Item addFolder(long parent, String name, String userId) { return newItem(parent, name, false, userId); }

    Item addFile(long parent, String name, byte[] bytes, String userId) throws IOException {
        Item it = newItem(parent, name, true, userId);
        addVersion(it, bytes, userId);
        return it;
    }

    void addVersion(Item it, byte[] bytes, String userId) throws IOException {
        File tmp = File.createTempFile("upload", ".bin", blobs);
        Files.write(tmp.toPath(), bytes);
        addVersion(it, tmp, userId);
    }

    /** Takes over the file as the item's newest version. */
    void addVersion(Item it, File content, String userId) throws IOException {
        Version v = new Version();
        v.no = it.versions.size() + 1;
        v.vid = st.nextId++;
        v.size = content.length();
        v.time = System.currentTimeMillis();
        v.user = userId;
        v.md5 = FakeServer.md5(Files.readAllBytes(content.toPath()));
        File dest = blob(it.id, v.no);
        Files.move(content.toPath(), dest.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        it.versions.add(v);
        it.mtime = v.time;
    }

    File blob(long id, int version) { return new File(blobs, id + "_" + version + ".bin"); }

    File content(Item it) { return blob(it.id, it.last().no); }

    /** A copy of an item (and its subtree) into a folder, under the given name. */
    Item copy(Item src, long parent, String name, String userId) throws IOException {
        Item c = newItem(parent, name, src.file, userId);
        if (src.file) {
            addVersion(c, Files.readAllBytes(content(src).toPath()), userId);
        } else {
            for (Item ch : children(src.id)) copy(ch, c.id, ch.name, userId);
        }
        return c;
    }

    void log(Item it, String userId, int type, String op) {
        Log l = new Log();
        l.op = op;
        l.itemId = it.id;
        l.userId = userId;
        l.type = type;
        l.time = System.currentTimeMillis();
        st.log.add(l);
    }

    boolean starred(User u, Item it) { return st.stars.getOrDefault(u.userId, Map.of()).containsKey(it.id); }

    // ---- JSON views

    static String time(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    static String human(long n) {
        if (n < 1024) return n + "B";
        if (n < 1024 * 1024) return String.format("%.2fKB", n / 1024.0);
        if (n < 1024L * 1024 * 1024) return String.format("%.2fMB", n / 1048576.0);
        return String.format("%.2fGB", n / 1073741824.0);
    }

    /** fileTypeId as the app's icons read it: 1 word, 2 excel, 3 ppt, 4 pdf, 5 other, 6 audio/video, 7 picture, 8 zip, 9 ofd, 10 txt. */
    static int fileType(String name) {
        String n = name.toLowerCase();
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "doc": case "docx": case "wps": return 1;
            case "xls": case "xlsx": case "et": case "csv": return 2;
            case "ppt": case "pptx": case "dps": return 3;
            case "pdf": return 4;
            case "mp3": case "mp4": case "avi": case "mov": case "wav": case "mkv": case "3gp": return 6;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": return 7;
            case "zip": case "rar": case "7z": case "apk": return 8;
            case "ofd": return 9;
            case "txt": return 10;
            default: return 5;
        }
    }

    /** "/企业空间/a/b": the folder path an item sits in. */
    String path(Item it) {
        StringBuilder sb = new StringBuilder();
        for (Item p = st.items.get(it.parent); p != null; p = st.items.get(p.parent)) {
            sb.insert(0, "/" + p.name);
            if (isRoot(p)) break;
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    /** Top-level items answer parentId "2", the id the app uses for a space's root. */
    String parentId(Item it) {
        Item p = st.items.get(it.parent);
        return p == null || isRoot(p) ? "2" : String.valueOf(p.id);
    }

    /** FileInfoEntity as the lists, infoById and the home tab read it. */
    JsonObject entity(Item it, User u) {
        JsonObject o = new JsonObject();
        boolean w = canWrite(u, it);
        o.addProperty("itemId", it.id);
        o.addProperty("itemName", it.name);
        o.addProperty("isFile", it.file);
        o.addProperty("fsize", it.file ? it.size() : folderSize(it));
        o.addProperty("size", human(it.file ? it.size() : folderSize(it)));
        o.addProperty("createTime", time(it.ctime));
        o.addProperty("updateTime", time(it.mtime));
        o.addProperty("version", it.file ? String.valueOf(it.last().no) : "");
        o.addProperty("star", starred(u, it));
        Long starTime = st.stars.getOrDefault(u.userId, Map.of()).get(it.id);
        o.addProperty("starTime", starTime == null ? "" : time(starTime));
        o.addProperty("isTop", it.top);
        o.addProperty("scope", it.scope);
        o.addProperty("path", path(it));
        o.addProperty("parentId", parentId(it));
        o.addProperty("creatorName", name(it.creator));
        o.addProperty("fileTypeId", it.file ? fileType(it.name) : 0);
        o.addProperty("groupId", it.groupId == null ? 0 : Integer.parseInt(it.groupId));
        o.addProperty("isInGroup", it.groupId != null);
        o.addProperty("count", it.file ? 0 : children(it.id).size());
        o.addProperty("status", 1);
        o.addProperty("canPreview", it.file);
        o.addProperty("canDownload", true);
        o.addProperty("canMove", w);
        o.addProperty("canDelete", w);
        o.addProperty("canCopy", true);
        o.addProperty("canStar", true);
        o.addProperty("canCollect", true);
        o.addProperty("notes", "");
        return o;
    }

    long folderSize(Item f) {
        long n = 0;
        for (Item c : subtree(f)) n += c.size();
        return n;
    }

    /** A page of entities in the BaseEntity / FileSpaceEntity shape (pageNum is 1-based; size 0 = all). */
    static JsonObject page(List<JsonObject> all, int pageNum, int pageSize) {
        int total = all.size();
        if (pageSize <= 0) pageSize = Math.max(total, 1);
        if (pageNum <= 0) pageNum = 1;
        int from = Math.min((pageNum - 1) * pageSize, total), to = Math.min(from + pageSize, total);
        JsonArray list = new JsonArray();
        for (JsonObject o : all.subList(from, to)) list.add(o);
        int pages = (total + pageSize - 1) / pageSize;
        JsonObject o = new JsonObject();
        o.addProperty("currentPage", pageNum);
        o.addProperty("pageSize", pageSize);
        o.addProperty("pageCount", pages);
        o.addProperty("recordCount", total);
        o.addProperty("start", from);
        o.add("voList", list);
        JsonObject p = new JsonObject();
        p.addProperty("currentPage", pageNum);
        p.addProperty("totalPage", pages);
        p.addProperty("totalRecords", total);
        p.addProperty("begin", from);
        p.addProperty("end", to);
        p.addProperty("length", pageSize);
        o.add("page", p);
        return o;
    }
}
