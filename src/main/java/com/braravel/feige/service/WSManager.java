package com.braravel.feige.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.SpUtils;
import app.util.ToastHelper;
import app.util.LogUtil;

import com.google.gson.Gson;
import com.braravel.feige.App;
import com.braravel.feige.core.http.exception.LiveNetworkMonitor;
import com.braravel.feige.core.http.exception.NetworkMonitor;

import com.braravel.feige.service.model.AuthMessage;
import com.braravel.feige.service.model.BasePushSendMsg;
import com.braravel.feige.service.model.DistributeData;
import com.braravel.feige.service.model.DistributeMessage;
import com.braravel.feige.service.model.PushToken;
import com.braravel.feige.ui.me.event.NewPushMessageEvent;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket调度
 */
public class WSManager implements WebSocket.OnWebSocketListener {

    private final String TAG = "websocketManager";
    private final int MSG_TYPE_DISTRIBUTE = 2;

    private String mWbSocketUrl;
    private static Handler sDelivery;
    private static ArrayList<SocketResponseListener> sWeakRefListeners;
    private boolean isLogined;
    private boolean isReceivePong;
    private boolean isReceiveMessageDot; //收到消息小红点
    private boolean isPushListenerRegistered;

    public interface SocketResponseListener {
        void onWebSocketData(int code, String message);
    }

    private static volatile WSManager sInstance;
    public WebSocket mWebSocketClient;

    public NetworkMonitor networkMonitor;


    /**
     * The listener list and sDelivery are created only with the instance. The no-arg Handler binds
     * to the calling thread's Looper, so the first call must come from a thread that has one.
     */
    public static WSManager getInstance() {
        if (sInstance == null) {
            synchronized (WSManager.class) {
                if (sInstance == null) {
                    sInstance = new WSManager();
                    sWeakRefListeners = new ArrayList<>();
                    sDelivery = new Handler();
                }
            }
        }
        return sInstance;
    }

    /**
     * connectBlocking holds the calling thread until the handshake succeeds or fails. The TLS
     * socket must be set before connecting.
     */
    public void init(String wbSocketUrl) {
        mWbSocketUrl = wbSocketUrl;
        mWebSocketClient = new WebSocket(URI.create(mWbSocketUrl));
        networkMonitor = new LiveNetworkMonitor(App.getInstance());
        if (mWbSocketUrl.contains("wss")) {
            useDefaultTls(mWebSocketClient);
        }
        mWebSocketClient.setOnWebSocketListener(this);
        try {
            mWebSocketClient.connectBlocking();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The "HTTPS" algorithm makes the handshake check the server host name against its
     * certificate. On IOException the client keeps its previous socket.
     */
    private void useDefaultTls(WebSocket client) {
        try {
            SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
            SSLParameters params = socket.getSSLParameters();
            params.setEndpointIdentificationAlgorithm("HTTPS");
            socket.setSSLParameters(params);
            client.setSocket(socket);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is read on the caller's thread, but each listener runs as its own post on the
     * sDelivery thread.
     */
    public static void handleReceiveMessage(final int resCode, final String message) {
        for (final SocketResponseListener listener : sWeakRefListeners) {
            sDelivery.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onWebSocketData(resCode, message);
                    }
                }
            });
        }
    }


    public void send(String message) {
        if (mWebSocketClient != null) {
            mWebSocketClient.send(message);
        }
    }

    public void send(byte[] data) {
        if (mWebSocketClient != null) {
            mWebSocketClient.send(data);
        }
    }

    /**
     * The next getInstance builds a new listener list and Handler, so every registered listener is
     * dropped. The socket is closed normally (1000, not retried) before it is dropped.
     */
    public void reset() {
        sInstance = null;
        mWbSocketUrl = null;
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
        }
        mWebSocketClient = null;
        networkMonitor = null;
    }


    @Override
    public void onMessage(String message) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Gson yields null for an empty string, so an empty frame fails at the messageType read.
        DistributeMessage data = gson.fromJson(message, DistributeMessage.class);
        if (data.messageType == 1) {
            //认证成功
            isReceivePong = true;
            // Setting the pong flag first makes the heartbeat tick started next send a ping at
            // once.
            if (!isLogined) {
                isLogined = true;
                heartHandler.sendEmptyMessage(10);
            }
            // The anonymous listener is added once per instance; contains() compares identity,
            // so it could not filter out a second one.
            if (!isPushListenerRegistered) {
                isPushListenerRegistered = true;
                registerWSDataListener(new SocketResponseListener() {
                    @Override
                    public void onWebSocketData(int code, String message) {
                        LogUtil.debug("onReceived message" + message);
                        DistributeMessage data = gson.fromJson(message, DistributeMessage.class);
                        if (data.messageType == 2) {
                            SpUtils.putBoolean2("has_new_msg", true);
                            if (data.getResultData() != null) {
                                // getResultData must hold a DistributeData here, otherwise the cast
                                // throws.
                                SpUtils.putInt2("new_message_num", ((DistributeData) data.getResultData()).getNumber());
                                EventBus.getDefault().post(new NewPushMessageEvent(((DistributeData) data.getResultData()).getNumber()));
                            }
                        }
                    }
                });
            }
            sendAuthMessage();
            return;
        }
        isReceiveMessageDot = true;
        // All other frames reach listeners with code 2.
        handleReceiveMessage(MSG_TYPE_DISTRIBUTE, message);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {

    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        retryTime = 0;
    }

    @Override
    public void onClose(int i, String s, boolean b) {
        isLogined = false;
        isReceivePong = false;
        //非正常断开，需要重连
        if (1001 == i) {

        } else if (1006 == i || -1 == i) {
            LogUtil.debug("ws on error code" + i + "retrytime===" + retryTime);
            if (retryTime < 3) {
                heartHandler.sendEmptyMessageDelayed(11, 10000);
            } else {
                ToastHelper.showText(App.getInstance(), "连接消息服务失败");
            }
        }
    }

    @Override
    public void onError(Exception e) {
        isLogined = false;
    }


    /**
     * Sends nothing when the socket is absent or not open; the message is not queued.
     */
    public void sendAuthMessage() {
        LogUtil.debug("ws: sendAuthMessage start");
        BasePushSendMsg<PushToken> basePushSendMsg = new AuthMessage();
        String token = SpUtils.getString2("token");
        basePushSendMsg.setClientOS(2);
        basePushSendMsg.setType(2);
        basePushSendMsg.setData(new PushToken(token));
        String pushMessage = new com.google.gson.Gson().toJson(basePushSendMsg);
        if (mWebSocketClient != null && mWebSocketClient.isOpen()) {
            mWebSocketClient.send(pushMessage);
            LogUtil.debug("ws: sendAuthMessage end");
        }
    }

    public org.java_websocket.WebSocket getClient() {
        return mWebSocketClient;
    }

    public int retryTime;

    public void connect() {
        LogUtil.debug("ws mWebSocketClient.getReadyState()===" + mWebSocketClient.getReadyState());
        LogUtil.debug("ws mWebSocketClient.isOpen()===" + mWebSocketClient.isOpen());
        if (!mWebSocketClient.isOpen()) {
            // A client still NOT_YET_CONNECTED can connect directly.
            if (mWebSocketClient.getReadyState().equals(org.java_websocket.WebSocket.READYSTATE.NOT_YET_CONNECTED)) {
                try {
                    if (mWbSocketUrl.contains("wss")) {
                        useDefaultTls(mWebSocketClient);
                    }
                    mWebSocketClient.connectBlocking();
                    LogUtil.debug("ws 重新链接 connectBlocking");
                } catch (Exception e) {
                    if (heartHandler != null) {
                        Message message = Message.obtain();
                        message.what = 12;
                        message.obj = "连接消息服务失败";
                        heartHandler.sendMessage(message);
                    } else {
                        Looper.prepare();
                        ToastHelper.showText(App.getInstance(), "连接消息服务失败");
                        Looper.loop();
                    }

                    LogUtil.debug("ws 重新链接 连接消息服务失败");
                    e.printStackTrace();
                }
            } else if (mWebSocketClient.getReadyState().equals(org.java_websocket.WebSocket.READYSTATE.CLOSING) ||
                    mWebSocketClient.getReadyState().equals(org.java_websocket.WebSocket.READYSTATE.CLOSED)) {
                try {
                    // A closed client must be reset before it can connect again. TLS is set after
                    // the reset so the new connection uses it.
                    mWebSocketClient.reset();
                    if (mWbSocketUrl.contains("wss")) {
                        useDefaultTls(mWebSocketClient);
                    }
                    LogUtil.debug("ws 重新链接 connectBlocking");
                    mWebSocketClient.connectBlocking();
                } catch (InterruptedException e) {
                    LogUtil.debug("ws 重新链接 连接消息服务失败");
                    if (heartHandler != null) {
                        Message message = Message.obtain();
                        message.what = 12;
                        message.obj = "连接消息服务失败";
                        heartHandler.sendMessage(message);
                    } else {
                        Looper.prepare();
                        ToastHelper.showText(App.getInstance(), "连接消息服务失败");
                        Looper.loop();
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    public void disconnect(int code, String reason) {
        if (mWebSocketClient != null) {
            mWebSocketClient.close(code, reason);
        }
        isLogined = false;
        // Stops heartbeat and retry ticks; registered listeners are kept.
        heartHandler.removeCallbacksAndMessages(null);

    }

    public void registerWSDataListener(SocketResponseListener listener) {
        if (!sWeakRefListeners.contains(listener)) {
            sWeakRefListeners.add(listener);
        }
        LogUtil.debug("wsManager registerWSDataListener");
    }

    public void unregisterWSDataListener(SocketResponseListener listener) {
        Iterator<SocketResponseListener> iterator = sWeakRefListeners.iterator();
        while (iterator.hasNext()) {
            SocketResponseListener e = iterator.next();
            if (e == null) {
                break;
            }
            if (e == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * Runs on the main thread. what 12 shows the toast text in obj, 10 is a heartbeat tick, 11 is
     * a retry tick; any other code is ignored.
     */
    public Handler heartHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 12) {
                ToastHelper.showText(App.getInstance(), (String) msg.obj);
            }
            if (msg.what != 10 && msg.what != 11) {
                return false;
            }
            if (!isLogined && sWeakRefListeners.size() > 0) {
                LogUtil.debug("ws: 发送认证消息");
                sendAuthMessage();
            }
            if (!isReceiveMessageDot) {
                sendAuthMessage();
            }
            //该状态为收到心跳服务器回应
            if (isReceivePong) {
                if (mWebSocketClient == null) {
                    heartHandler.removeCallbacksAndMessages(null);
                    return false;
                }
                // Each ping schedules the next tick 10 s later, so the heartbeat runs until the
                // socket closes or messages are cleared.
                if (mWebSocketClient != null && mWebSocketClient.isOpen()) {
                    isReceivePong = false;
                    mWebSocketClient.sendPing();
                    heartHandler.sendEmptyMessageDelayed(10, 10000);
                }
            } else {
                //等待收到服务器心跳回应
                LogUtil.debug("ws handle message" + msg.what);
                if (msg.what == 10 && mWebSocketClient != null && mWebSocketClient.isOpen()) {
                    mWebSocketClient.closeConnection(1006, "no pong");
                }
                if (msg.what == 11) {
                    isReceivePong = false;
                    if (networkMonitor != null && networkMonitor.isConnected()) {
                        // connect() blocks, so it runs on the executor rather than on this
                        // main-thread Handler.
                        App.getInstance().getExecutor().submit(new Runnable() {
                                                                   @Override
                                                                   public void run() {
                                                                       retryTime++;
                                                                       connect();
                                                                   }
                                                               }
                        );
                    } else {
                        // Without network, ticks repeat every 10 s until retryTime reaches 3. From
                        // 0 that gives ticks at 10 s and 20 s and then stops.
                        retryTime++;
                        if (retryTime < 3) {
                            heartHandler.sendEmptyMessageDelayed(11, 10000);
                        }
                    }
                }
            }
            return false;
        }
    });

    @Override
    public void onReceivePong() {
        // Only sets the flag; the next tick reads it to decide between ping and retry.
        isReceivePong = true;
    }

}
