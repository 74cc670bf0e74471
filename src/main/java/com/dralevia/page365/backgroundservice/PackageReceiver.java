/*
 * Starts the server-sent-events service for the account when the device finishes booting, or when
 * this app's package is replaced or added, after logging the received intent.
 */
package com.dralevia.page365.backgroundservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dralevia.page365.push.SseServiceManager;

import logging.Logger;

public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }
        String action = intent.getAction();
        Logger.info("onReceive : %s", intent.toString());
        Logger.info("onReceive this package: %s", context.getPackageName());
        Logger.info("onReceive those package: %s", intent.getDataString());

        Logger.info("onReceive action : %s", action);

        if (TextUtils.equals(action, Intent.ACTION_BOOT_COMPLETED)) {
            // On boot the service is started without checking the intent data.
            SseServiceManager.getInstance().startForAccount(context, this);
            Logger.info("onReceive Start Service on : %s", action);
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_MY_PACKAGE_REPLACED) ||
                TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
            // Only react when the event concerns this app's own package
            if (!TextUtils.isEmpty(intent.getDataString()) && intent.getDataString().contains(context.getPackageName())) {
                SseServiceManager.getInstance().startForAccount(context, this);
                Logger.info("onReceive Start Service on : %s", action);
            }
        }
    }
}
