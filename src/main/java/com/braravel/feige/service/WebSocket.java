package com.braravel.feige.service;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.ByteBuffer;

/**
 * The push client that WSManager drives. Every socket callback, and each pong answering a
 * sendPing, is handed to the OnWebSocketListener; without a listener they are dropped.
 */
public class WebSocket extends WebSocketClient {

    private OnWebSocketListener onWebSocketListener;

    public interface OnWebSocketListener {
        void onOpen(ServerHandshake serverHandshake);

        void onMessage(String message);

        void onMessage(ByteBuffer bytes);

        void onClose(int code, String reason, boolean remote);

        void onError(Exception e);

        void onReceivePong();
    }

    public WebSocket(URI serverUri) {
        super(serverUri);
    }

    public void setOnWebSocketListener(OnWebSocketListener onWebSocketListener) {
        this.onWebSocketListener = onWebSocketListener;
    }

    /**
     * Makes a closed client connectable again: the library's own reset closes what is left, drops
     * the socket and threads and builds a fresh engine. It is what reconnect() runs before it
     * connects; here the caller connects itself, after it has set a new socket if it needs one.
     * Must not run on the client's own read or write thread.
     */
    public void reset() {
        try {
            Method reset = WebSocketClient.class.getDeclaredMethod("reset");
            reset.setAccessible(true);
            reset.invoke(this);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        if (onWebSocketListener != null) {
            onWebSocketListener.onOpen(serverHandshake);
        }
    }

    @Override
    public void onMessage(String message) {
        if (onWebSocketListener != null) {
            onWebSocketListener.onMessage(message);
        }
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        if (onWebSocketListener != null) {
            onWebSocketListener.onMessage(bytes);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (onWebSocketListener != null) {
            onWebSocketListener.onClose(code, reason, remote);
        }
    }

    @Override
    public void onError(Exception e) {
        if (onWebSocketListener != null) {
            onWebSocketListener.onError(e);
        }
    }

    @Override
    public void onWebsocketPong(org.java_websocket.WebSocket conn, Framedata f) {
        super.onWebsocketPong(conn, f);
        if (onWebSocketListener != null) {
            onWebSocketListener.onReceivePong();
        }
    }
}
