/*
 * Receives Firebase Cloud Messaging callbacks and turns them into local notifications or token
 * bookkeeping. Intercom pushes are handed to the Intercom SDK before anything else. Other data
 * messages are bound to FcmDataPayload and sent through routeDataPayload, which picks a
 * notification by the parsed context type. Notification-only messages get a generic notification
 * that opens HomeActivity. onNewToken shares the Intercom client with onMessageReceived and stores
 * the token in session preferences.
 */
package com.dralevia.page365.push.fcm

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import app.notification.ChannelInfo
import app.notification.NotificationHelper
import app.session.SessionPreferencesImpl
import orderdetail.OrderDetailMainContract
import logging.Logger
import app.prefs3.AccountStore
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dralevia.page365.MyApplication
import com.dralevia.page365.flow.storeback.home.HomeActivity
import com.dralevia.page365.push.fcm.model.FcmDataPayload
import io.intercom.android.sdk.push.IntercomPushClient

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Created on first use and then reused by both callbacks, so a service instance builds at most
     * one client.
     */
    private val intercomClient: Lazy<IntercomPushClient> = lazy { IntercomPushClient() }

    private fun getIntercomClient(): IntercomPushClient {
        return intercomClient.value
    }


    @SuppressLint("LogNotTimber", "LongLogTag")
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Intercom pushes are handled by the Intercom SDK.
        if (getIntercomClient().isIntercomPush(remoteMessage.data)) {
            getIntercomClient().handlePush(application, remoteMessage.data)
            return
        }

        Log.i( "MyFirebaseMessagingService", "From: " + remoteMessage.from)


        // data payloads
        if (remoteMessage.data.isNotEmpty()) {
            Logger.log("Message data payload: %s", remoteMessage.data)
            val gson = Gson()
            // Turning the data map into a JsonObject lets Gson bind the keys "title", "message"
            // and "context" by their SerializedName; absent keys become null, and "context" stays
            // a raw JSON string.
            val mapType = object: TypeToken<Map<String, String>>() {}.type
            val json = gson.toJsonTree(remoteMessage.data, mapType)
            Logger.log("Message data payload json : %s", json)

            val dataPayload = gson.fromJson(json, FcmDataPayload::class.java)
            routeDataPayload(dataPayload)
        } else if (remoteMessage.notification != null) {
            // Only used for notification-only messages; the launcher action and category plus
            // BROUGHT_TO_FRONT point the tap at the app's main entry.
            val intent = Intent(applicationContext, HomeActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
            NotificationHelper.showNotification(this,
                channelInfo = ChannelInfo(
                    id = "general",
                    name = "General"
                ),
                title = remoteMessage.notification?.title, content =  remoteMessage.notification?.body ?: "-", intent = intent)
        }

        // Runs for every non-Intercom message with a notification block, whichever branch ran
        // above.
        remoteMessage.notification?.let {
            Log.i( "MyFirebaseMessagingService", "Message Notification Body: ${remoteMessage.notification?.body}")
        }

    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Intercom gets each new token too, in addition to the app's own storage.
        getIntercomClient().sendTokenToIntercom(application, token)

        val firebaseMessaging = FirebaseMessaging.getInstance()

        val sessionPreferences = SessionPreferencesImpl(applicationContext, firebaseMessaging)
        // The token is always stored, even when no account is signed in.
        sessionPreferences.deviceToken = token

        // Only with a stored account and the expected Application subclass: session observation
        // starts, then isLoginSucceeded is set to false.
        if(AccountStore.getAccount() != null && application is MyApplication)
        {
            (application as? MyApplication)?.observeSession()
            sessionPreferences.isLoginSucceeded = false
        }
    }

    private fun routeDataPayload(payload: FcmDataPayload) {
        // parseContext parses the JSON again on each of these three calls; a missing or malformed
        // context yields null for all three, so the when falls through to else.
        val account = payload.parseContext()?.pageId
        val contextId = payload.parseContext()?.id
        when (payload.parseContext()?.type) {
            "order" -> {
                // An order notification needs both the order id and the "account" value; if either
                // is missing, nothing is shown at all.
                if(contextId == null) return;
                if(account == null) return;
                NotificationHelper.showOrderNotification(this, payload.title, payload.message, account, contextId)
            }
            "conversation" -> {
                // The whole payload goes along with the currently stored account, which can be
                // null.
                NotificationHelper.notifyIncomingMessage(this, OrderDetailMainContract(data = payload, account = AccountStore.getAccount()))
            } else -> {
            // Covers every other type, including null, so any unmatched data message still yields
            // a generic notification carrying the payload.
            HomeActivity.LAUNCHER.createIntent(
                applicationContext,
                payload = payload).apply {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
                flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
            }.also {
                NotificationHelper.showNotification(this,
                    channelInfo = ChannelInfo(
                        id = "general",
                        name = "General"
                    ),
                    title = payload.title, content =  payload.message ?: "", intent = it)
            }
        }
        }
    }

    companion object

}
