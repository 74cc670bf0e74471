/*
 * Handles the reply action from a chat notification. onReceive reads the typed text from the
 * notification's remote input, along with the account, page and conversation extras. It then
 * either posts the text to the conversation through Retrofit or, when there is no reply text or
 * conversation id, opens HomeActivity with the same extras. Once a posted reply finishes, whether
 * it succeeded or not, cancelNotification removes the notification by its id.
 */
package com.dralevia.page365.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import app.api.RetrofitProvider;
import app.chat3.OutgoingMessage;
import api.ContentApi;
import logging.Logger;

import com.dralevia.page365.flow.storeback.home.HomeActivity;
import com.dralevia.page365.service.account.model.AccountResponse;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectReplyBroadcastReceiver extends BroadcastReceiver {
    /**
     * requireNonNull throws NullPointerException when the notification service cannot be obtained,
     * so the failure happens here rather than at the cast.
     */
    public static void cancelNotification(Context context, int notifyId) {
        Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
        Objects.requireNonNull(service);
        ((NotificationManager) service).cancel(notifyId);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (context == null) return;
        if (intent == null) return;

        // Any other action is ignored, so this receiver reacts only to intents built with this
        // exact action string.
        if (!"REPLY_ACTION".equals(intent.getAction())) return;

        CharSequence reply = getReplyText(intent);
        AccountResponse accountResponse = null;
        try {
            // A parcel read that throws is swallowed and leaves accountResponse null, which ends
            // handling at the next check.
            accountResponse = intent.getParcelableExtra("USER_INFO");
        } catch (Throwable e) {
        }

        if (accountResponse == null) return;

        // When the extra is absent the default value is used, and that same value is later passed
        // to cancel.
        int notifyId = intent.getIntExtra("NOTIFY_ID", -404);
        final String changePageId = intent.getStringExtra("PUSH_CHAT_CHANGE_PAGE_ID");
        final String chatId = intent.getStringExtra("PUSH_CHAT_CONVERSATION_ID");

        if (chatId != null && reply != null) {
            sendReply(context, changePageId, chatId, String.valueOf(reply), notifyId);
        } else {
            // No inline reply possible: open the app on the conversation instead
            Intent i = new Intent(context, HomeActivity.class);
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.putExtra("USER_INFO", accountResponse);
            i.putExtra("NOTIFY_ID", notifyId);
            i.putExtra("PUSH_CHAT_CONVERSATION_ID", chatId);
            i.putExtra("PUSH_CHAT_CHANGE_PAGE_ID", changePageId);
            // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK, because
            // there is no calling activity task to join.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            context.startActivity(i);
        }
    }

    private CharSequence getReplyText(Intent intent) {
        // Returns null when the intent carries no remote input results or no value under the reply
        // key.
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            return remoteInput.getCharSequence("DIRECT_REPLY");
        }
        return null;
    }

    private void sendReply(final Context context, final String changePageId, final String chatId, final String reply, final int notifyId) {
        // A missing page id ends here silently: nothing is sent, the notification stays, and the
        // app is not opened.
        if (changePageId == null || reply == null || chatId == null) {
            return;
        }

        RetrofitProvider.INSTANCE.getRetrofit()
                .create(ContentApi.class)
                .postMessage(changePageId, chatId, OutgoingMessage.createTextMessage(reply))
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Retrofit also calls onResponse for HTTP error statuses, so the
                        // notification is cancelled whether or not the server accepted the
                        // message.
                        cancelNotification(context, notifyId);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Network failures are logged and the notification is still cleared, the
                        // same as after a response.
                        Logger.error(t);
                        cancelNotification(context, notifyId);
                    }
                });
    }
}
