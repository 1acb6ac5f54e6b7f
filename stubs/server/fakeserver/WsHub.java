// Server stand-in (test code): the push websocket at /wssfg/websocket/server/<token>/2, as
// WSManager reads it: {"messageNo","messageType","resultCode","resultData":{id,content,fromId,
// receiverId,number,sendTime}}; messageType 1 = authenticated (sent once per connection), 2 = a new
// distributed message. Pings are answered with pongs by NanoWSD itself.
package fakeserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class WsHub {
    final Store store;
    final Map<String, List<Conn>> byUser = new ConcurrentHashMap<>();

    WsHub(Store store) { this.store = store; }

    class Conn extends NanoWSD.WebSocket {
        String userId;

        Conn(NanoHTTPD.IHTTPSession s) { super(s); }

        @Override
        protected void onOpen() {
            String[] p = FakeServer.route(getHandshakeRequest().getUri()).split("/");
            // wssfg/websocket/server/<token>/2
            if (p.length >= 4) auth(p[3]);
        }

        void auth(String token) {
            if (userId != null) return;
            Store.User u;
            synchronized (store) { u = store.userByToken(token); }
            if (u == null) return;
            userId = u.userId;
            byUser.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(this);
            send(1, null);
        }

        void send(int type, Store.Msg m) {
            JsonObject o = new JsonObject();
            o.addProperty("messageNo", UUID.randomUUID().toString());
            o.addProperty("messageType", type);
            o.addProperty("resultCode", "0000");
            JsonObject d = new JsonObject();
            synchronized (store) {
                d.addProperty("number", unread(userId));
                d.addProperty("receiverId", userId);
                if (m != null) {
                    d.addProperty("id", m.itemId);
                    d.addProperty("content", m.content);
                    d.addProperty("fromId", m.from);
                    d.addProperty("sendTime", Store.time(m.time));
                }
            }
            o.add("resultData", d);
            try {
                send(o.toString());
            } catch (IOException e) {
                drop();
            }
        }

        void drop() {
            if (userId != null && byUser.containsKey(userId)) byUser.get(userId).remove(this);
        }

        @Override
        protected void onClose(NanoWSD.WebSocketFrame.CloseCode code, String reason, boolean remote) { drop(); }

        @Override
        protected void onMessage(NanoWSD.WebSocketFrame frame) {
            // The auth message: {"clientOS":2,"type":2,"data":{"token":".."}}; repeats are ignored.
            try {
                JsonObject o = JsonParser.parseString(frame.getTextPayload()).getAsJsonObject();
                if (o.has("data") && o.get("data").isJsonObject() && o.getAsJsonObject("data").has("token")) {
                    auth(o.getAsJsonObject("data").get("token").getAsString());
                }
            } catch (RuntimeException ignored) {
                // not JSON: nothing to answer
            }
        }

        @Override
        protected void onPong(NanoWSD.WebSocketFrame pong) { }

        @Override
        protected void onException(IOException e) { drop(); }
    }

    Conn open(NanoHTTPD.IHTTPSession s) { return new Conn(s); }

    int unread(String userId) {
        int n = 0;
        for (Store.Msg m : store.st.messages) if (m.to.equals(userId) && !m.read) n++;
        return n;
    }

    /** Pushes a stored message to every connection its receiver has open. */
    void push(Store.Msg m) {
        for (Conn c : byUser.getOrDefault(m.to, List.of())) c.send(2, m);
    }
}
