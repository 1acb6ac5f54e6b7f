// Server stand-in (test code): uploads (upload checks, resource ids, multipart upload4Mobile, chunked
// uploadPartFile with MD5 checks) and downloads (getFile, getFiles as zip, getVersionFile,
// getDistributeFile, preview, the /appPreview/ page), plus the full-text search ferret/api/search.
package fakeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class TransferApi {
    static void register(FakeServer s) {
        Store st = s.store;
        s.apis.put("file/uploadNameCheck", r -> nameCheck(st, r));
        s.apis.put("file/uploadCheck4Mobile", r -> {
            Store.User u = r.user();
            Store.Item f = target(st, u, r);
            Store.Item same = st.child(f.id, r.str("fileName"));
            JsonObject o = new JsonObject();
            o.addProperty("hasDupObj", same != null);
            o.addProperty("canReplace", same != null && same.file);
            return o;
        });
        s.apis.put("file/getResourceIdApp", r -> {
            Store.User u = r.user();
            JsonArray ids = new JsonArray();
            for (int i = 0; i < Math.max(1, Math.min(100, r.num("resourceIdAmount", 1))); i++) {
                String id = UUID.randomUUID().toString().replace("-", "");
                st.st.resourceIds.put(id, u.userId);
                ids.add(id);
            }
            JsonObject o = new JsonObject();
            o.add("resourceIds", ids);
            return o;
        });
        s.raws.put("file/upload4Mobile", r -> FakeServer.json(upload(st, r)));
        s.raws.put("file/uploadPartFile", r -> FakeServer.json(uploadPart(st, r)));
        s.raws.put("file/getFile", r -> download(st, r, false));
        s.raws.put("file/preview", r -> download(st, r, true));
        s.raws.put("file/getVersionFile", r -> download(st, r, false));
        s.raws.put("file/getFiles", r -> zipDownload(st, r));
        s.raws.put("file/getDistributeFile", r -> MessageApi.distributedFile(st, r));
        s.raws.put("appPreview", r -> previewPage(st, r));
        s.raws.put("ferret/api/search", r -> FakeServer.json(textSearch(st, r)));
    }

    static Store.Item target(Store st, Store.User u, Req r) {
        Store.Item f = st.folder(u, r.num("scope", 2), r.str(new String[] {"folderId", "parentFolderId"}), r.str("groupId"));
        if (!st.canWrite(u, f)) throw new FakeServer.Fail("0003", "没有权限");
        return f;
    }

    /** UploadNameCheckInfo: one CheckUploadNamesResult per name sent (the app reads the first), bIsSameName when taken. */
    static JsonElement nameCheck(Store st, Req r) {
        Store.User u = r.user();
        Store.Item f = st.folder(u, r.num("scope", 2), r.str(new String[] {"parentFolderId", "folderId"}), r.str("groupId"));
        if (!st.canWrite(u, f)) throw new FakeServer.Fail("0003", "没有权限");
        JsonArray out = new JsonArray();
        for (String kind : new String[]{"fileNames", "folderNames"}) {
            for (String n : names(r, kind)) {
                Store.Item same = st.child(f.id, n);
                JsonObject o = new JsonObject();
                o.addProperty("name", n);
                o.addProperty("sameFolderId", String.valueOf(f.id));
                o.addProperty("bIsSameName", same != null);
                o.addProperty("canReplace", same != null && same.file == kind.equals("fileNames"));
                o.addProperty("canMerge", String.valueOf(same != null && !same.file && kind.equals("folderNames")));
                o.addProperty("objectType", kind.equals("fileNames") ? 2 : 1);
                o.addProperty("level", 1);
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("uploadNameCheckInfo", out);
        return o;
    }

    static List<String> names(Req r, String kind) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.b.get(kind);
        if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) e = JsonParser.parseString(e.getAsString());
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        } else if (r.str(kind) != null) {
            for (String n : r.str(kind).split(",")) if (!n.trim().isEmpty()) out.add(n.trim());
        }
        return out;
    }

    /** The user of a form or GET request: token field, header, Bearer, cookie, or a path segment. */
    static Store.User user(Store st, Req r) {
        List<String> tokens = new ArrayList<>(r.segs);
        tokens.add(0, r.q.get("token"));
        tokens.add(r.s.getHeaders().get("token"));
        String auth = r.s.getHeaders().get("authorization");
        if (auth != null) tokens.add(0, auth.replaceFirst("(?i)^bearer\\s+", ""));
        String cookie = r.s.getCookies().read("token");
        tokens.add(cookie);
        for (String t : tokens) {
            Store.User u = st.userByToken(t);
            if (u != null) {
                r.token = t;
                return r.user = u;
            }
        }
        throw new FakeServer.Fail("0001", "登录已过期，请重新登录");
    }

    static String fileName(Req r, String field) {
        String n = r.q.get("fileName");
        if (n == null || n.isEmpty()) n = r.q.get(field);
        if (n == null || n.isEmpty()) n = r.q.get("relativePath");
        if (n == null || n.isEmpty()) throw new FakeServer.Fail("0004", "缺少文件名");
        return new File(n).getName();
    }

    static void limits(Store st, Store.User u, Store.Item folder, long size) {
        if (size > u.uploadLimitMb * 1048576) {
            throw new FakeServer.Fail("42001", "文件大小超过上传限制(" + u.uploadLimitMb + ".00M)");
        }
        if (folder.space.startsWith("ps:")) {
            long used = 0;
            for (Store.Item it : st.subtree(st.root(folder.space, 2, null))) for (Store.Version v : it.versions) used += v.size;
            if (used + size > u.quotaMb * 1048576) throw new FakeServer.Fail("60057", "个人空间容量不足");
        }
    }

    /** Puts uploaded content into the folder: same name = a new version, unless operate 1 (keep both). */
    static Store.Item store(Store st, Store.User u, Store.Item folder, String name, File content, String operate) throws Exception {
        Store.Item same = st.child(folder.id, name);
        Store.Item it;
        if (same != null && same.file && !"1".equals(operate)) {
            it = same;
            st.addVersion(it, content, u.userId);
            st.log(it, u.userId, Store.LOG_UPDATE, "更新版本");
        } else {
            it = st.newItem(folder.id, same == null ? name : st.freeName(folder.id, name), true, u.userId);
            st.addVersion(it, content, u.userId);
            st.log(it, u.userId, Store.LOG_UPDATE, "上传");
        }
        return it;
    }

    static boolean isMd5(String s) { return s != null && s.matches("[0-9a-fA-F]{32}"); }

    /** Multipart upload4Mobile: folderId, scope, token, file, fileName/relativePath, operate, identifier (MD5). */
    static JsonElement upload(Store st, Req r) throws Exception {
        r.parseForm();
        try {
            Store.User u = user(st, r);
            Store.Item folder = target(st, u, r);
            String tmp = r.files.get("file");
            if (tmp == null) throw new FakeServer.Fail("0004", "没有收到文件");
            File in = new File(tmp);
            limits(st, u, folder, in.length());
            String md5 = FakeServer.md5(Files.readAllBytes(in.toPath()));
            String id = r.q.get("identifier");
            if (isMd5(id) && !id.equalsIgnoreCase(md5)) throw new FakeServer.Fail("0004", "文件校验失败，请重新上传");
            File copy = File.createTempFile("upload", ".bin", st.blobs);
            Files.copy(in.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            Store.Item it = store(st, u, folder, fileName(r, "file"), copy, r.q.get("operate"));
            return FakeServer.reply("0000", "上传成功", st.entity(it, u));
        } catch (FakeServer.Fail f) {
            return FakeServer.reply(f.code, f.getMessage(), null);
        }
    }

    /**
     * uploadPartFile: chunkNumber (1-based), totalChunks, resourceId, identifier (MD5 of the chunk),
     * contentKey (MD5 of the whole file), file; the last part assembles the file.
     */
    static JsonElement uploadPart(Store st, Req r) throws Exception {
        r.parseForm();
        try {
            Store.User u = user(st, r);
            Store.Item folder = target(st, u, r);
            String name = fileName(r, "file");
            int n = Integer.parseInt(r.q.getOrDefault("chunkNumber", "1"));
            int total = Integer.parseInt(r.q.getOrDefault("totalChunks", "1"));
            long totalSize = Long.parseLong(r.q.getOrDefault("totalSize", r.q.getOrDefault("fileSize", "0")));
            String whole = r.q.get("contentKey");
            limits(st, u, folder, totalSize);
            String key = r.q.getOrDefault("resourceId", "") + "_" + u.userId + "_" + folder.id + "_" + name;
            JsonObject res = new JsonObject();
            res.addProperty("resourceId", r.q.get("resourceId"));
            res.addProperty("allFileExist", false);
            Store.Item same = st.child(folder.id, name);
            String operate = r.q.getOrDefault("operate", r.q.get("dealCode"));
            if (n == 1 && isMd5(whole) && same != null && same.file && same.last().md5.equalsIgnoreCase(whole) && !"1".equals(operate)) {
                res.addProperty("chunkNumber", total);
                res.addProperty("allFileUploded", true);
                res.addProperty("allFileExist", true);
                return FakeServer.reply("0000", "文件已存在", res);
            }
            String tmp = r.files.get("file");
            if (tmp == null) throw new FakeServer.Fail("0004", "没有收到文件");
            byte[] part = Files.readAllBytes(new File(tmp).toPath());
            String id = r.q.get("identifier");
            if (isMd5(id) && !id.equalsIgnoreCase(FakeServer.md5(part))) throw new FakeServer.Fail("0004", "分片校验失败，请重新上传");
            Store.Upload up = st.st.uploads.computeIfAbsent(key, k -> new Store.Upload());
            up.key = key;
            up.userId = u.userId;
            up.total = total;
            File dir = new File(st.dir, "parts/" + FakeServer.md5(key.getBytes(StandardCharsets.UTF_8)));
            dir.mkdirs();
            Files.write(new File(dir, String.valueOf(n)).toPath(), part);
            if (!up.parts.contains(n)) up.parts.add(n);
            boolean done = up.parts.size() >= total;
            if (done) {
                File all = File.createTempFile("upload", ".bin", st.blobs);
                try (FileOutputStream out = new FileOutputStream(all)) {
                    for (int i = 1; i <= total; i++) Files.copy(new File(dir, String.valueOf(i)).toPath(), out);
                }
                st.st.uploads.remove(key);
                for (File f : dir.listFiles()) f.delete();
                dir.delete();
                if (isMd5(whole) && !whole.equalsIgnoreCase(FakeServer.md5(Files.readAllBytes(all.toPath())))) {
                    all.delete();
                    throw new FakeServer.Fail("0004", "文件校验失败，请重新上传");
                }
                store(st, u, folder, name, all, operate);
            }
            res.addProperty("chunkNumber", up.parts.size());
            res.addProperty("allFileUploded", done);
            JsonArray got = new JsonArray();
            for (int p : up.parts) got.add(p);
            res.add("uploadedChunks", got);
            return FakeServer.reply("0000", done ? "上传成功" : "分片上传成功", res);
        } catch (FakeServer.Fail f) {
            return FakeServer.reply(f.code, f.getMessage(), null);
        }
    }

    static Response fail(FakeServer.Fail f) {
        Response resp = FakeServer.json(FakeServer.reply(f.code, f.getMessage(), null));
        resp.setStatus(f.code.equals("0001") ? Response.Status.UNAUTHORIZED : f.code.equals("0003") ? Response.Status.FORBIDDEN : Response.Status.NOT_FOUND);
        return resp;
    }

    /** The item/version a download names: query fileId, or the first path segment that is an id. */
    static Object[] named(Store st, Req r) {
        List<String> cand = new ArrayList<>();
        cand.add(r.q.get("fileId"));
        cand.add(r.q.get("versionId"));
        cand.addAll(r.segs);
        for (String c : cand) {
            if (c == null || !c.matches("\\d+") || c.equals(r.token)) continue;
            Object[] x = st.resolve(Long.parseLong(c));
            if (x != null) return x;
        }
        throw new FakeServer.Fail("0004", "文件不存在");
    }

    /**
     * The app's getFile URL (FileUrlBuilder.buildFileUrl) carries no token: its first segment is the user id. Without a
     * token the request is that user's while the user has a live session.
     */
    static Store.User fileUser(Store st, Req r) {
        try {
            return user(st, r);
        } catch (FakeServer.Fail f) {
            Store.User u = r.segs.isEmpty() ? null : st.user(r.segs.get(0));
            if (u == null || !st.st.tokens.containsValue(u.userId)) throw f;
            r.token = r.segs.get(0);
            return r.user = u;
        }
    }

    static Response download(Store st, Req r, boolean inline) throws Exception {
        try {
            Store.User u = inline ? user(st, r) : fileUser(st, r);
            Object[] x = named(st, r);
            // The notification list's getFile URL ends with the message id (FileUrlBuilder's fileType slot):
            // a file distributed to u is sent on the message's rights.
            Store.Msg m = inline || r.segs.isEmpty() ? null : MessageApi.find(st, u, r.segs.get(r.segs.size() - 1));
            if (m != null && m.itemId == ((Store.Item) x[0]).id) return MessageApi.send(st, r, u, m);
            Store.Item it = st.item(u, ((Store.Item) x[0]).id);
            if (!it.file) return zip(st, u, List.of(it), it.name + ".zip");
            Store.Version v = (Store.Version) x[1];
            st.log(it, u.userId, inline ? Store.LOG_PREVIEW : Store.LOG_DOWNLOAD, inline ? "预览" : "下载");
            return send(r, st.blob(it.id, v.no), it.name, inline);
        } catch (FakeServer.Fail f) {
            return fail(f);
        }
    }

    /** The file's bytes; honours "Range: bytes=a-b" (206) so a paused download can resume; paced by FakeServer.throttle. */
    static Response send(Req r, File f, String name, boolean inline) throws Exception {
        while (FakeServer.holdFiles) Thread.sleep(20);
        String mime = NanoHTTPD.getMimeTypeForFile(name.toLowerCase(Locale.ROOT));
        long len = f.length(), from = 0, to = len - 1;
        String range = r.s.getHeaders().get("range");
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).split("-", 2);
            try {
                if (!p[0].isEmpty()) from = Long.parseLong(p[0].trim());
                if (p.length > 1 && !p[1].trim().isEmpty()) to = Math.min(to, Long.parseLong(p[1].trim()));
            } catch (NumberFormatException ignored) {
                // whole file
            }
        }
        if (from > 0 && from >= len) {
            Response resp = NanoHTTPD.newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
            resp.addHeader("Content-Range", "bytes */" + len);
            return resp;
        }
        boolean partial = from > 0 || to < len - 1;
        InputStream in = new FileInputStream(f);
        in.skip(from);
        Response resp = NanoHTTPD.newFixedLengthResponse(partial ? Response.Status.PARTIAL_CONTENT : Response.Status.OK,
                mime == null ? "application/octet-stream" : mime, paced(in), Math.max(0, to - from + 1));
        if (partial) resp.addHeader("Content-Range", "bytes " + from + "-" + to + "/" + len);
        resp.addHeader("Accept-Ranges", "bytes");
        resp.addHeader("Content-Disposition", (inline ? "inline" : "attachment") + "; filename*=UTF-8''"
                + URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
        return resp;
    }

    /** Limits reading to FakeServer.throttle bytes per second (0 = unlimited). */
    static InputStream paced(InputStream in) {
        return new FilterInputStream(in) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                long bps = FakeServer.throttle;
                if (bps <= 0) return super.read(b, off, len);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                return super.read(b, off, (int) Math.max(1, Math.min(len, bps / 20)));
            }
        };
    }

    /** getFiles: a zip of query fileIds/folderIds, else of the folder named in the path (token/page/folderId/parentFolderId/..). */
    static Response zipDownload(Store st, Req r) throws Exception {
        try {
            Store.User u = user(st, r);
            Set<Long> ids = new LinkedHashSet<>(r.ids("fileIds"));
            ids.addAll(r.ids("folderIds"));
            if (ids.isEmpty()) {
                List<String> rest = new ArrayList<>(r.segs);
                rest.remove(r.token);
                for (int i = 1; i < Math.min(3, rest.size()) && ids.isEmpty(); i++) {
                    for (String p : rest.get(i).split(",")) if (p.matches("\\d+") && st.st.items.containsKey(Long.parseLong(p))) ids.add(Long.parseLong(p));
                }
            }
            if (ids.isEmpty()) throw new FakeServer.Fail("0004", "请选择要下载的文件");
            List<Store.Item> items = new ArrayList<>();
            for (long id : ids) items.add(st.item(u, id));
            return zip(st, u, items, items.size() == 1 ? items.get(0).name + ".zip" : "download.zip");
        } catch (FakeServer.Fail f) {
            return fail(f);
        }
    }

    static Response zip(Store st, Store.User u, List<Store.Item> items, String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes, StandardCharsets.UTF_8)) {
            for (Store.Item it : items) addZip(st, z, it, "");
        }
        for (Store.Item it : items) st.log(it, u.userId, Store.LOG_DOWNLOAD, "下载");
        byte[] b = bytes.toByteArray();
        Response resp = NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/zip", new ByteArrayInputStream(b), b.length);
        resp.addHeader("Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
        return resp;
    }

    static void addZip(Store st, ZipOutputStream z, Store.Item it, String prefix) throws Exception {
        if (it.file) {
            z.putNextEntry(new ZipEntry(prefix + it.name));
            Files.copy(st.content(it).toPath(), z);
            z.closeEntry();
        } else {
            z.putNextEntry(new ZipEntry(prefix + it.name + "/"));
            z.closeEntry();
            for (Store.Item c : st.children(it.id)) addZip(st, z, c, prefix + it.name + "/");
        }
    }

    /** The preview page body: name, size, version, and a text file's content. */
    static String previewBody(Store st, Store.Item it, Store.Version v) throws Exception {
        StringBuilder sb = new StringBuilder("<p class=\"meta\">" + FakeServer.esc(st.path(it)) + " · " + Store.human(v.size)
                + " · 版本 " + v.no + " · " + Store.time(v.time) + "</p>");
        int type = Store.fileType(it.name);
        if (type == 10 || type == 1 || type == 5 || v.size == 0) {
            sb.append("<pre id=\"content\">").append(FakeServer.esc(new String(Files.readAllBytes(st.blob(it.id, v.no).toPath()), StandardCharsets.UTF_8))).append("</pre>");
        } else {
            sb.append("<p>此类型文件请下载后查看。</p>");
        }
        return sb.toString();
    }

    /** /appPreview/{scope}/{itemId}/false/{token}/{userId} or, for a history version, /{scope}/{fileId}/{versionId}/{token}/{userId}. */
    static Response previewPage(Store st, Req r) throws Exception {
        try {
            Store.User u = user(st, r);
            Object[] x = r.segs.size() > 2 && r.segs.get(2).matches("\\d+") ? st.resolve(Long.parseLong(r.segs.get(2)))
                    : r.segs.size() > 1 && r.segs.get(1).matches("\\d+") ? st.resolve(Long.parseLong(r.segs.get(1))) : null;
            if (x == null || x[1] == null) throw new FakeServer.Fail("0004", "文件不存在");
            Store.Item it = st.item(u, ((Store.Item) x[0]).id);
            st.log(it, u.userId, Store.LOG_PREVIEW, "预览");
            return FakeServer.html(it.name, previewBody(st, it, (Store.Version) x[1]));
        } catch (FakeServer.Fail f) {
            return FakeServer.html("无法预览", "<p>" + FakeServer.esc(f.getMessage()) + "</p>");
        }
    }

    /** BasePackageExpand: {resultCode, resultMessage, data: {count, result: [FileContentEntity]}}. */
    static JsonElement textSearch(Store st, Req r) throws Exception {
        JsonObject out = new JsonObject();
        Store.User u;
        JsonObject b;
        try {
            u = user(st, r);
            b = JsonParser.parseString(new String(FakeServer.readBody(r.s), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (FakeServer.Fail f) {
            out.addProperty("resultCode", f.code);
            out.addProperty("resultMessage", f.getMessage());
            return out;
        }
        Req q = new Req(r.server, r.s, b, "");
        String key = q.str("key", "keyword");
        if (key == null || key.trim().isEmpty()) {
            out.addProperty("resultCode", "0004");
            out.addProperty("resultMessage", "请输入搜索内容");
            return out;
        }
        String[] words = key.trim().toLowerCase().split("\\s+");
        int scope = q.num("scope", 0);
        String type = q.str("fileTypeId", "");
        List<JsonObject> hits = new ArrayList<>();
        for (int sc = 1; sc <= 4; sc++) {
            if (scope >= 1 && scope <= 4 && sc != scope) continue;
            List<Store.Item> roots;
            try {
                roots = SpaceApi.roots(st, u, sc);
            } catch (FakeServer.Fail f) {
                continue;
            }
            for (Store.Item root : roots) {
                for (Store.Item it : st.subtree(root)) {
                    if (!it.file || !type.isEmpty() && !type.equals("0") && !type.equals(String.valueOf(Store.fileType(it.name)))) continue;
                    String text = new String(Files.readAllBytes(st.content(it).toPath()), StandardCharsets.UTF_8);
                    String low = text.toLowerCase();
                    boolean all = true;
                    for (String w : words) all &= low.contains(w);
                    if (!all) continue;
                    int at = low.indexOf(words[0]);
                    int from = Math.max(0, at - 20), to = Math.min(text.length(), at + words[0].length() + 40);
                    String snip = text.substring(from, at) + "<em>" + text.substring(at, at + words[0].length()) + "</em>" + text.substring(at + words[0].length(), to);
                    JsonObject o = new JsonObject();
                    o.addProperty("fileId", String.valueOf(it.id));
                    o.addProperty("fileName", it.name);
                    o.addProperty("filePath", st.path(it));
                    o.addProperty("fileTypeId", Store.fileType(it.name));
                    o.addProperty("createTime", Store.time(it.ctime));
                    o.addProperty("creatorName", st.name(it.creator));
                    o.addProperty("version", String.valueOf(it.last().no));
                    o.addProperty("star", st.starred(u, it));
                    o.addProperty("scope", it.scope);
                    o.addProperty("parentId", st.parentId(it));
                    JsonArray hl = new JsonArray();
                    hl.add(snip.replace("\n", " "));
                    o.add("highLightList", hl);
                    hits.add(o);
                }
            }
        }
        int size = Math.max(1, q.num("pageSize", 20)), page = Math.max(1, q.num("pageNo", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) list.add(hits.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("count", hits.size());
        data.add("result", list);
        out.addProperty("resultCode", "0000");
        out.addProperty("resultMessage", "success");
        out.add("data", data);
        return out;
    }
}
