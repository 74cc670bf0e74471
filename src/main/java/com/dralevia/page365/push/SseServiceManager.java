/*
 * Starts, binds and drives SseHandlerService from one shared instance. connect either tells an
 * already bound service to switch page ids, or starts the service with the page id as the intent's
 * data. After starting it, connect binds to the service or, when called from a broadcast receiver,
 * peeks at an instance that is already running. The serviceConnection callbacks keep the service
 * reference and the static bound flag up to date.
 */
package com.dralevia.page365.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import app.prefs3.AccountStore;

import com.dralevia.page365.backgroundservice.PackageReceiver;
import com.dralevia.page365.service.account.model.AccountResponse;

public class SseServiceManager {
    /**
     * Static, so it is shared across instances; it is set only by the serviceConnection callbacks,
     * never by the peek path.
     */
    private static boolean bound;
    private static SseServiceManager instance = new SseServiceManager();
    private SseHandlerService service;

    private SseServiceManager() {
    }

    public static SseServiceManager getInstance() {
        if (instance == null) {
            instance = new SseServiceManager();
        }
        return instance;
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (service instanceof SseHandlerService.LocalBinder) {
                SseHandlerService.LocalBinder localBinder = (SseHandlerService.LocalBinder) service;
                // Accepts only this service's LocalBinder; any other binder leaves service and
                // bound unchanged.
                SseServiceManager.this.service = localBinder.getService();
                bound = true;
                logging.Logger.info("onServiceConnected");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // The service reference is kept, but connect and stopListening also check bound, so
            // they stop using it.
            bound = false;
            logging.Logger.info("onServiceDisconnected");
        }
    };

    private void connect(Context context, String userId, BroadcastReceiver broadcastReceiver) {
        if (context == null){
            return;
        }
        // Switching in place needs both a reference and a live binding; otherwise the service is
        // started again with the new id.
        if (service != null && bound) {
            service.updatePageId(userId);
            logging.Logger.info("notify userId change to sse");
        } else {
            Intent intent = new Intent(context, SseHandlerService.class);
            // onStartCommand reads this back with getDataString as the page id.
            intent.setData(Uri.parse(userId));
            context.startService(intent);
            // Receivers may not bind to services, so they can only peek at a running one
            if (broadcastReceiver == null) {
                context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
                return;
            }
            // A peeked service is stored without setting bound, so later calls still take the
            // startService path until a binding completes.
            IBinder peekService = broadcastReceiver.peekService(context, intent);
            if (peekService != null) {
                service = ((SseHandlerService.LocalBinder) peekService).getService();
            }
        }
    }

    public void stopListening() {
        // Does nothing when not bound, so a stream opened only through startService keeps running.
        if (service != null && bound) {
            service.disconnect();
        }
    }

    public void startForAccount(Context context, PackageReceiver packageReceiver) {
        AccountResponse account = AccountStore.getCurrent();
        // Skips when there is no stored account or its page id is empty.
        if (account != null && !TextUtils.isEmpty(account.getPageId())) {
            connect(context, account.getPageId(), packageReceiver);
        }
    }

    public void startForUser(Context context, String userId) {
        // Passing no receiver makes connect bind to the service after starting it.
        connect(context, userId, null);
    }
}
