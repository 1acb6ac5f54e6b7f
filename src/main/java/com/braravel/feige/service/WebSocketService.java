package com.braravel.feige.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.util.LogUtil;

import com.braravel.feige.App;
import com.braravel.feige.core.http.helper.HttpConfig;
import com.braravel.feige.ui.me.MeViewModel;

/**
 * Bound by MainActivity for as long as it lives. On creation it opens the push websocket through
 * WSManager (the blocking connect runs on the app executor) and stores every distributed message
 * that arrives; on destruction it removes its listener and closes the socket normally (1000), which
 * WSManager does not retry.
 */
public class WebSocketService extends Service {

    private final WebSocketServiceClientBinder binder = new WebSocketServiceClientBinder();
    private WSManager wsManager;
    private MeViewModel meViewModel;

    /**
     * WSManager hands every frame other than the auth confirmation to its listeners with code 2.
     */
    private final WSManager.SocketResponseListener distributeListener = new WSManager.SocketResponseListener() {
        @Override
        public void onWebSocketData(int code, String message) {
            if (code == 2) {
                meViewModel.saveDistributeMessage(message);
            }
        }
    };

    public class WebSocketServiceClientBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        meViewModel = new MeViewModel(getApplication());
        // getInstance builds its Handler on this (main) thread.
        wsManager = WSManager.getInstance();
        wsManager.registerWSDataListener(distributeListener);
        // The url carries the current token, so it is read now, on login.
        final String wsUrl = HttpConfig.getWsUrl();
        LogUtil.debug("ws service connect " + wsUrl);
        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                wsManager.init(wsUrl);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public WSManager getWsManager() {
        return wsManager;
    }

    @Override
    public void onDestroy() {
        wsManager.unregisterWSDataListener(distributeListener);
        wsManager.disconnect(1000, "service destroyed");
        super.onDestroy();
    }
}
