/*
 * Builds and posts the app's system notifications: generic alerts, per-conversation chat messages
 * with an inline reply action, order and order-transfer alerts, and the ongoing notification that
 * keeps the assistant service in the foreground. Each posting path calls ensureChannel before
 * building, on some paths only from Android O. It then builds a NotificationCompat notification
 * and posts it under an id that decides which earlier notification it replaces. Chat and order
 * alerts each post a child notification plus a group summary under a fixed id, so the system
 * bundles them. Order alerts and in-app message sounds are gated by NotificationSoundPlayer, whose
 * shared list of recent ids lets a repeated id through only once.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import app.chat3.OrderUpdate
import app.chat.ChatMessage
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dralevia.page365.MyApplication
import com.dralevia.page365.R
import com.dralevia.page365.flow.generic.page365assistant.content.service.Page365AssistantService
import com.dralevia.page365.flow.storeback.home.HomeActivity
import com.dralevia.page365.push.DirectReplyBroadcastReceiver
import com.dralevia.page365.service.account.model.AccountResponse
import app.prefs3.AccountStore as SharedPreferencesUtils
import app.util.ContextUtils
import app.ui.TextFormatter
import app.ui.UrlHelper

/**
 * Holds no mutable state, only four fixed channel descriptors, so no setup call is needed before
 * its methods.
 */
object NotificationHelper {
    /**
     * The channel id is the key the system stores the channel under, so changing the id creates a
     * separate channel. A later createNotificationChannel with the same id does not change the
     * importance the channel was first created with.
     */
    private val assistantChannel = ChannelInfo("PAGE365_ASSISTANT_CHANNEL_ID", "Page365 Assistant")

    /**
     * Not posted to here; handed out only through getPdfChannel.
     */
    private val pdfChannel: ChannelInfo = ChannelInfo("PDF_GENERATE_CHANNEL_ID", "Document Generate")

    private val chatChannel: ChannelInfo = ChannelInfo("CHAT_CHANNEL_ID", "Chat")

    private val orderChannel: ChannelInfo = ChannelInfo("ORDER_CHANNEL_ID", "Order")

    /**
     * Create and show a simple notification.
     */
    fun showNotification(context: Context, channelInfo: ChannelInfo, title: String?, content: String, intent: Intent) {
        // Request code differs per call so each notification keeps its own extras; FLAG_ONE_SHOT
        // means the intent can fire only once;
        // FLAG_IMMUTABLE is added from API 23 where it exists.
        val pendingIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_ONE_SHOT
        )

        val channelId = channelInfo.id


        // From Android O a notification whose channel is not registered is not shown, so the
        // channel is created before notify. Below O channels do not exist and the id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannel(context, channelInfo, NotificationManager.IMPORTANCE_HIGH)
        }

        // A null title falls back to the app name string resource; content has no fallback.
        val finalTitle = title ?: context.getString(R.string.app_name_page365)
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_page365_notification_24dp)
                .setColor(ContextCompat.getColor(context, R.color.color_primary))
                .setStyle(NotificationCompat.BigTextStyle())
        // From Android O the channel's importance governs alerting, so the priority, vibration and
        // sound set here only take effect on older versions.
        val notification = notificationBuilder.setContentTitle(finalTitle)
                .setContentText(content)
                .setStyle(NotificationCompat.BigTextStyle().bigText(content))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(longArrayOf(0))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.STREAM_NOTIFICATION)
                .build()

        val notificationManager = NotificationManagerCompat.from(context)
        // Use incremental notification id will make notification keep showing everyone.
        val notificationId = System.currentTimeMillis().toInt()
        // Ids come from the clock, so two calls in the same millisecond share an id and the second
        // replaces the first; otherwise separate calls stack as separate notifications.
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Registers the channel and returns its id unchanged, so callers can pass the result straight
     * to NotificationCompat.Builder. Any failure is swallowed and the id is still returned.
     */
    private fun createChannel(context: Context, channelId: String, channelName: String, importance: Int): String {
        try {
            val channel = NotificationChannel(channelId, channelName, importance)
            // A missing or differently typed service gives null, and the creation is silently
            // skipped.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.createNotificationChannel(channel)
        } catch (ignored: Throwable) {
        }
        return channelId
    }

    /**
     * Thin wrapper that unpacks a ChannelInfo; every caller in this object relies on the default
     * HIGH importance or passes HIGH explicitly.
     */
    private fun ensureChannel(context: Context, channelInfo: ChannelInfo, importance: Int = NotificationManager.IMPORTANCE_HIGH): String {
        return createChannel(context, channelInfo.id, channelInfo.name, importance)
    }

    /**
     * Builds the intent behind both the tap and the Reply button of a chat notification. It
     * carries the account, the notification id and the page and conversation ids, so whichever
     * component handles it knows which page, conversation and notification it belongs to.
     */
    private fun createReplyPendingIntent(context: Context, pageInfo: AccountResponse, pushPageId: String?, conversationId: String?, notifyId: Int): PendingIntent {
        val pendingIntent: PendingIntent
        // From Android N (API 24) inline reply is available, so the reply goes to a broadcast
        // receiver without opening the app. Below that, the tap opens the home activity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val intent = Intent(context, DirectReplyBroadcastReceiver::class.java)
            intent.action = "REPLY_ACTION"
            intent.putExtra("USER_INFO", pageInfo)
            intent.putExtra("NOTIFY_ID", notifyId)
            intent.putExtra("PUSH_CHAT_CHANGE_PAGE_ID", pushPageId)
            intent.putExtra("PUSH_CHAT_CONVERSATION_ID", conversationId)
            // Using notifyId as the request code gives each conversation its own PendingIntent;
            // FLAG_UPDATE_CURRENT refreshes its extras when the same conversation notifies again.
            pendingIntent = PendingIntent.getBroadcast(
                context, notifyId, intent, pendingIntentFlags()
            )
        } else {
            val intent = Intent(context, HomeActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.putExtra("USER_INFO", pageInfo)
            intent.putExtra("NOTIFY_ID", notifyId)
            intent.putExtra("PUSH_CHAT_CONVERSATION_ID", conversationId)
            intent.putExtra("PUSH_CHAT_CHANGE_PAGE_ID", pushPageId)
            intent.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
            pendingIntent = PendingIntent.getActivity(
                context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        return pendingIntent
    }

    /**
     * API 31 requires every PendingIntent to state its mutability, and the reply intent must be
     * mutable so the system can fill in the RemoteInput text. Below 31 only FLAG_UPDATE_CURRENT is
     * passed.
     */
    private fun pendingIntentFlags(): Int {
        if (Build.VERSION.SDK_INT >= 31) {
            return PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        }

        return PendingIntent.FLAG_UPDATE_CURRENT
    }

    /**
     * Wraps the reply PendingIntent in a Reply action with a free-text input;
     * setAllowGeneratedReplies lets the system offer suggested replies.
     */
    private fun buildReplyAction(context: Context, pendingIntent: PendingIntent?): NotificationCompat.Action {
        // DIRECT_REPLY is the key the handling side must read the typed text under; renaming it on
        // one side alone loses the reply.
        val remoteInput = RemoteInput.Builder("DIRECT_REPLY").setLabel("Reply").build()
        return NotificationCompat.Action.Builder(
            getDrawableResId(
                R.drawable.ic_send_white_24dp,
                context
            ), "Reply", pendingIntent
        )
                .addRemoteInput(remoteInput)
                .setAllowGeneratedReplies(true)
                .build()
    }

    /**
     * Opens the home activity like a launcher start, carrying the account and the order id under
     * PUSH_ORDER_TRANSFERRED_ID; both order notification paths use it.
     */
    private fun buildHomeIntent(context: Context, orderId: Long, pageInfo: AccountResponse): Intent {
        val intent = Intent(context, HomeActivity::class.java)
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.putExtra("USER_INFO", pageInfo)
        intent.putExtra("PUSH_ORDER_TRANSFERRED_ID", orderId)
        intent.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        return intent
    }

    /**
     * Posts a chat notification for one message after first fetching the avatar from the picture
     * URL built from the message's page id. The notification is posted whether or not the image
     * loads.
     */
    private fun postMessageNotification(context: Context, message: ChatMessage, pageInfo: AccountResponse, pushPageId: String?, conversationId: String?) {
        if (conversationId != null) {
            // The conversation id doubles as the notification id.
            val notifyId = conversationId.toIntOrNull()
            if (notifyId != null) {
                // Glide must start a load into a target on the main thread, so the request is
                // posted to the main looper. The notification therefore appears asynchronously,
                // after this method has returned.
                Handler(Looper.getMainLooper()).post {
                    Glide.with(context).asBitmap()
                        .load(UrlHelper.facebookPictureUrl(message.getPageId()))
                        .into(object : SimpleTarget<Bitmap>() {
                            // On a failed avatar load the same notification is posted with no
                            // large icon, so a missing picture does not suppress the message.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                val pendingIntent = createReplyPendingIntent(context, pageInfo, pushPageId, conversationId, notifyId)
                                postChatNotification(context, null, message.getFullName(),
                                        message.getContent(), buildReplyAction(context, pendingIntent), pendingIntent, notifyId)
                            }

                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val pendingIntent = createReplyPendingIntent(context, pageInfo, pushPageId, conversationId, notifyId)
                                postChatNotification(context, resource, message.getFullName(),
                                        message.getContent(), buildReplyAction(context, pendingIntent), pendingIntent, notifyId)
                            }
                        })
                }
            }
        }
    }

    /**
     * Posts one notification per conversation under notifyId, so a newer message in the same
     * conversation replaces the older one, then refreshes the chat group summary.
     */
    private fun postChatNotification(context: Context, avatarBitmap: Bitmap?, fullName: String?, content: String?, replyAction: NotificationCompat.Action, pendingIntent: PendingIntent?, notifyId: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val channelId = ensureChannel(context, this.chatChannel)
        // setOnlyAlertOnce keeps a replaced conversation notification from sounding again while it
        // is still showing; the shared group key bundles it with the summary posted below.
        val builder = NotificationCompat.Builder(context, channelId)
                .setColor(ContextCompat.getColor(context, R.color.color_primary))
                .setSmallIcon(getDrawableResId(R.drawable.ic_page365_notification_24dp, context))
                .setContentTitle(fullName)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .addAction(replyAction)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.STREAM_NOTIFICATION)
                .setContentText(content)
                .setGroup("page365_chat")

        if (avatarBitmap != null) {
            builder.setLargeIcon(avatarBitmap)
        }
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId)
        }

        notificationManager?.notify(notifyId, builder.build())

        // Group summary for all chat notifications.
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setColor(ContextCompat.getColor(context, R.color.color_primary))
                .setSmallIcon(getDrawableResId(R.drawable.ic_page365_notification_24dp, context))
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setGroup("page365_chat")
                .setGroupSummary(true)

        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent)
        }

        val summary = notificationBuilder.build()
        // The summary uses one fixed id for all chat notifications, so each post replaces it, and
        // its tap target becomes the most recent conversation's intent.
        notificationManager?.notify(1111112, summary)
    }

    /**
     * Round-trips the resource id through its entry name and looks it up again in the fixed
     * package name, returning the id that package resolves. getIdentifier yields 0 if no drawable
     * of that name is found there.
     */
    private fun getDrawableResId(resId: Int, context: Context): Int {
        val drawableId = context.resources.getResourceEntryName(resId)
        return context.resources.getIdentifier(drawableId, "drawable", "com.dralevia.page365")
    }

    /**
     * Returns early for a null message, a muted conversation or a missing stored account. If that
     * chat is open on screen, no sound or notification follows. If the conversation list of the
     * same page is showing, only a sound is played. Otherwise a system notification is posted when
     * enabledPushNotification is true.
     */
    fun notifyIncomingMessage(context: Context, lastMessage: ChatMessage?, enabledPushNotification: Boolean = true) {
        if (lastMessage == null) {
            return
        }
        // Notification settings are read per page, keyed by the message's page id rather than the
        // stored account's page.
        val currentPageFilter = SharedPreferencesUtils.ChatPrefs.create(context, lastMessage.getPageId())
        if (!currentPageFilter.isChatNotificationEnabled(lastMessage.getConversationId())) {
            return
        }

        val pageInfo = SharedPreferencesUtils.getAccount()
        if (pageInfo == null) {
            return
        }

        if (!currentPageFilter.isChatNotificationEnabled(lastMessage.getConversationId())) {
            return
        }

        var hasChatFragmentVisible: Boolean

        // True when the app is in front, the conversation list fragment is visible and the stored
        // account's page matches the message's page; in that case only a sound is played.
        val showConversationFragment =
                MyApplication.ActivityTracker.isInForeground
                        && MyApplication.ActivityTracker.hasVisibleFragment("FRAGMENT_TAG_CONVERSATION")
                        && TextUtils.equals(pageInfo.getPageId(), lastMessage.getPageId())

        // The chat fragment's tag ends with the conversation id, e.g.
        // FRAGMENT_TAG_PREFIX_CHAT_12345, so only the screen for this exact conversation
        // suppresses both sound and notification.
        hasChatFragmentVisible = MyApplication.ActivityTracker.isInForeground &&
                MyApplication.ActivityTracker.hasVisibleFragment("FRAGMENT_TAG_PREFIX_CHAT_" + lastMessage.getConversationId())

        // Runs before any branch, so it happens even when nothing else is shown for this message.
        DirectReplyBroadcastReceiver.cancelNotification(context, 1)
        if (!hasChatFragmentVisible) {
            if (showConversationFragment) {
                val notifyId = lastMessage.getMessageId()
                // Without a message id there is nothing to deduplicate on, so the sound plays
                // every time. With an id, NotificationSoundPlayer lets each id sound once, and at
                // most one sound per 500 ms.
                if (notifyId == null) {
                    NotificationSoundPlayer.playDefaultRingtone(context)
                } else {
                    if (NotificationSoundPlayer.shouldPlayNotificationSound(notifyId)){
                        NotificationSoundPlayer.playDefaultRingtone(context)
                    }
                }
            } else if (enabledPushNotification) {
                // The message's own page id is passed as the push page id that the reply intent
                // carries.
                postMessageNotification(context, lastMessage, pageInfo, lastMessage.getPageId(), lastMessage.getConversationId())
            }
        }
    }

    /**
     * Promotes the given service to the foreground with a minimum-priority notification. Tapping
     * it sends the service an intent with EXPAND_PP_ASSISTANT set, delivered through
     * onStartCommand.
     */
    fun startForegroundAssistant(service: Service) {
        val notificationIntent = Intent(service, Page365AssistantService::class.java)
        notificationIntent.putExtra("EXPAND_PP_ASSISTANT", true)
        val pendingIntent = PendingIntent.getService(service, 0, notificationIntent, pendingIntentFlags())
        // Below Android O, NotificationCompat ignores the channel id, so an empty string is
        // enough.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannel(service, this.assistantChannel)
        } else {
            ""
        }
        val notification = NotificationCompat.Builder(service, channelId)
                .setSmallIcon(R.drawable.ic_page365_floating_button_logo_24dp)
                .setContentTitle("Page365 Assistant")
                .setContentText("Click to expand.")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentIntent(pendingIntent)
                .build()
        // startForeground needs a non-zero notification id; 1 is used here.
        service.startForeground(1, notification)
    }

    @JvmStatic
    fun getPdfChannel(): ChannelInfo {
        return pdfChannel
    }

    /**
     * Posts an order alert only for the page currently stored as the account, then refreshes the
     * order group summary; alerts for any other page id are dropped.
     */
    fun showOrderNotification(context: Context, subject: String?, lastMessage: String?, pageId: String, orderId: Long) {
        val pageInfo = SharedPreferencesUtils.getAccount()
        if (pageInfo == null) {
            return
        }

        if (pageId != pageInfo.getPageId()) {
            return
        }

        val intent = buildHomeIntent(context, orderId, pageInfo)
        // Request code 100 is fixed and also used by showOrderTransferNotification;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with this
        // order's.
        val pendingIntent = PendingIntent.getActivity(context, 100, intent, pendingIntentFlags())

        val channelId = ensureChannel(context, this.orderChannel)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(getDrawableResId(R.drawable.ic_page365_notification_24dp, context))
            .setContentTitle(subject)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                AudioManager.STREAM_NOTIFICATION
            )
            .setContentText(lastMessage)
            .setGroup("page365_order_detail")

        builder.setContentIntent(pendingIntent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId)
        }
        // The order id gates the posting itself, not only the sound. An id already seen, or any id
        // within 500 ms of the last accepted one, posts no child notification; e.g. order 42
        // pushed twice shows once. The child id is orderId.toInt(), which keeps only the low 32
        // bits.
        if (NotificationSoundPlayer.shouldPlayNotificationSound(orderId)){
            notificationManager?.notify(
                orderId.toInt(),
                builder.build()
            )
        }

        // The summary below is posted even when the child was skipped; it shares the order group
        // key with transfer alerts.
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setColor(ContextCompat.getColor(context, R.color.color_primary))
            .setSmallIcon(getDrawableResId(R.drawable.ic_page365_notification_24dp, context))
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setGroup("page365_order_detail")
            .setGroupSummary(true)
            .setContentIntent(pendingIntent)

        val summary = notificationBuilder.build()
        notificationManager?.notify(1111111, summary)
    }

    /**
     * Posts an order-transferred alert only when orderUpdate.isOwn is exactly false; a null
     * update, a null isOwn or true returns without posting. A stored account is required, but no
     * page id is compared.
     */
    fun showOrderTransferNotification(context: Context, orderUpdate: OrderUpdate?) {
        val pageInfo = SharedPreferencesUtils.getAccount()

        if(pageInfo == null){
            return
        }

        if(orderUpdate == null || orderUpdate.isOwn != false){
            return
        }

        // Replaces the arguments named order_no and paid_amount in the localized string with the
        // update's order number and paid amount.
        val lastMessage = TextFormatter.replaceAllArgs(
            ContextUtils.wrap(context).getString(R.string.orders_updates_stage_plain_transferred_own_with_paid),
            arrayOf("order_no", "paid_amount"),
            arrayOf(orderUpdate.orderNo.toString(), orderUpdate.paidAmount.toString())
        ).toString()

        // A missing order id stops here, after the body text has already been built.
        val orderId = orderUpdate.orderId ?: return

        // The title is the invoice-number string with its no argument set to the order number,
        // followed by a space and the localized transferred word.
        val subject = TextFormatter.formatSingleArg(
                ContextUtils.wrap(context).getString(R.string.mailer_notifications_customer_review_invoice_no),
                "no",
                orderUpdate.orderNo.toString()
            ).toString() + " " + ContextUtils.wrap(context).getString(R.string.transferred)

        val intent = buildHomeIntent(context, orderId, pageInfo)
        val pendingIntent = PendingIntent.getActivity(context, 100, intent, pendingIntentFlags())

        // Uses the same channel as showOrderNotification, so both alert types share one
        // user-facing channel setting.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannel(context, this.orderChannel)
        } else {
            ""
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(getDrawableResId(R.drawable.ic_page365_notification_24dp, context))
            .setContentTitle(subject)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                AudioManager.STREAM_NOTIFICATION
            )
            .setContentText(lastMessage)
            .setGroup("page365_order_detail")

        builder.setContentIntent(pendingIntent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId)
        }
        // The check uses the same recent-id list as showOrderNotification, so a transfer alert for
        // an order id that has already alerted there is not posted.
        if (NotificationSoundPlayer.shouldPlayNotificationSound(orderId)){
            notificationManager?.notify(
                orderId.toInt(),
                builder.build()
            )
        }

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setColor(ContextCompat.getColor(context, R.color.color_primary))
            .setSmallIcon(getDrawableResId(R.drawable.ic_page365_notification_24dp, context))
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setGroup("page365_order_detail")
            .setGroupSummary(true)
            .setContentIntent(pendingIntent)

        val summary = notificationBuilder.build()
        // Reposting the shared summary id keeps a single summary for all order and transfer
        // alerts.
        notificationManager?.notify(1111111, summary)
    }
}
