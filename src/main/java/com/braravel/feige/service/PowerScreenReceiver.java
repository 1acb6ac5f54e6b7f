package com.braravel.feige.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.LogUtil;

import com.braravel.feige.App;

/**
 * Registered by MainActivity for SCREEN_OFF and SCREEN_ON. Screen off closes the push websocket
 * with 1001 (going away), which WSManager does not retry, and stops its heartbeat; screen on
 * reconnects it with a fresh retry count. The server confirms the token on connect, which restarts
 * the heartbeat. Nothing happens while WSManager has no client yet.
 */
public class PowerScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        final WSManager wsManager = WSManager.getInstance();
        if (wsManager.getClient() == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            LogUtil.debug("ws screen off");
            wsManager.disconnect(1001, "screen off");
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            LogUtil.debug("ws screen on");
            // connect() blocks until the handshake ends, so it runs on the executor.
            App.getInstance().getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    wsManager.retryTime = 0;
                    wsManager.connect();
                }
            });
        }
    }
}
