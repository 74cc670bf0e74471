/*
 * Keeps one server-sent-events stream open for the current page and turns each incoming event into
 * app actions. onStartCommand and updatePageId close any existing stream and open a new one whose
 * URL ends with the page id and whose request carries the session cookie. The listener passes
 * every message to handleEvent, which dispatches on substrings of the event type. Most branches
 * parse the JSON data with Gson and post a typed event to BackgroundEventHub, while others show
 * notifications or toasts or trigger account and tracking refreshes. The pageId and eventSource
 * fields are shared by these paths and are replaced together on each restart.
 */
package com.dralevia.page365.push;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import kotlin.Unit;

import model.ConversationUpdate;
import app.chat3.OrderUpdate;
import app.notification.NotificationHelper;
import app.notification.NotificationSoundPlayer;
import app.pdfprint.PrintOption;
import app.product.graphql.PreferenceUtil;
import app.sse.MessageEvent;
import app.tracking.PendingTrackingChecker;
import app.ui.DateTimeUtils;
import util.HeaderUtils;
import app.di7.NetworkModule;
import app.injection2.DependencyLocator;
import app.orders.billing.OrderDetailObserver;

import account.AccountInfoLegacyRepository;
import account.data.AccountInfoRepository;
import account.network.AccountInfoDataSource;
import account.network2.AccountNetwork;

import app.prefs3.AccountStore;

import notificationmodel.IncomingMessage;

import eventsource.EventSource;
import eventsource.EventSourceFactory;

import state.StateChangeGson;

import app.util.ContextUtils;

import kotlin.jvm.functions.Function1;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dralevia.page365.R;
import com.dralevia.page365.backgroundservice.BackgroundEventHub;
import com.dralevia.page365.flow.generic.printer.OnlinePdfPreviewActivity;
import com.dralevia.page365.service.account.model.AccountResponse;
import com.dralevia.page365.service.account.model.InstagramProfileGson;
import com.dralevia.page365.service.account.model.LineProfileGson;
import com.dralevia.page365.service.generic.NoticesDirectGson;
import com.dralevia.page365.service.chat.model.chat.Message;
import com.dralevia.page365.service.chat.model.conversation.ConversationGson;
import com.dralevia.page365.service.orders.model.OrderDetailResponse;
import com.dralevia.page365.service.orders.model.OrdersRefreshGson;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SseHandlerService extends Service {
    private final IBinder binder = new LocalBinder();
    /**
     * Resolved once per service instance from DependencyLocator with the SSE-specific qualifier,
     * so every stream this service opens uses that client.
     */
    private final OkHttpClient httpClient = (OkHttpClient) DependencyLocator.get(OkHttpClient.class, NetworkModule.sseClientQualifier);
    /**
     * Set by startEventSource before the request is built, and read later by handleEvent for
     * account, payment and tracking refreshes, so those refreshes use the page of the stream that
     * is currently open.
     */
    private String pageId = "";
    /**
     * Holds the open stream, or null after stopEventSource; only one stream is kept at a time.
     */
    private EventSource eventSource;

    public SseHandlerService() {
        logging.Logger.tag("SseHandlerService_Stat").info("construct SseHandlerService_Deprecated()");
    }

    private Context getWrappedContext() {
        return ContextUtils.wrap(getApplicationContext());
    }

    /**
     * Returns an empty map when no session name is stored, so the stream request is then sent
     * without a Cookie header.
     */
    private HashMap<String, String> buildCookieHeaders() {
        HashMap<String, String> headers = new HashMap<>();

        String sessionToken = PreferenceUtil.getSessionName(this);
        if (sessionToken != null) {
            headers.put("Cookie", "_page365_session=" + sessionToken);
        }

        return headers;
    }

    @SuppressLint("TimberTagLength")
    private void handleEvent(String event, MessageEvent responseEvent) {
        logging.Logger.tag("SseHandlerService_OkSse").info("onMessage with pageId : %s", this.pageId);
        if (!TextUtils.isEmpty(event)) {
            if (event.contains("conversations")) {
                if (event.contains("update")) {
                    // If Gson yields null for the data, both the hub event and the notification
                    // are skipped.
                    Message message = new Gson().fromJson(responseEvent.getData(), Message.class);
                    if (message != null) {
                        // Takes the text between the first and last dot of the event type. For
                        // "conversations.42.update" the dots sit at 13 and 16, giving
                        // substring(14, 16) = "42".
                        String conversationId = TextUtils.substring(event, event.indexOf(".") + 1, event.lastIndexOf("."));
                        // The update is posted to the hub even for own or older messages; only the
                        // notification below is filtered.
                        BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(3, new ConversationUpdate(conversationId, message)));
                        // A notification is raised only for a non-empty conversation id, a message
                        // not marked as own, and a creation date that parses and falls on today.
                        if (!TextUtils.isEmpty(conversationId) && !message.isOwn() && isRecentMessage(message)) {
                            NotificationHelper.INSTANCE.notifyIncomingMessage(this, new IncomingMessage(message, conversationId, AccountStore.getCurrent()), false);
                        }
                    }
                } else if (event.contains("refresh")) {
                    ConversationGson conversation = new Gson().fromJson(responseEvent.getData(), ConversationGson.class);
                    if (conversation != null) {
                        BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(1, conversation));
                    }
                }
            } else if (event.contains("photo.existed")) {
                // The raw data string is posted as it is, without JSON parsing.
                String activationId = responseEvent.getData();
                BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(5, activationId));
            } else if (event.contains("orders")) {
                if (event.contains("orders.destroy")) {
                    String orderId = responseEvent.getData();
                    BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(6, orderId));
                } else if (event.contains("orders.refresh")) {
                    // Parse exceptions here are not caught locally; they end in the catch of the
                    // listener's onMessage.
                    OrdersRefreshGson ordersRefreshGson = new Gson().fromJson(responseEvent.getData(), OrdersRefreshGson.class);
                    BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(7, ordersRefreshGson));
                } else if (event.contains("order_updates.update")) {
                    OrderUpdate order = new Gson().fromJson(responseEvent.getData(), OrderUpdate.class);
                    // The parsed order goes straight to the notification helper, and no hub event
                    // is posted for it.
                    NotificationHelper.INSTANCE.showOrderTransferNotification(this, order);
                } else if (OrderDetailObserver.isOrderUpdateEvent(event)) {
                    if (responseEvent == null) return;
                    String data = responseEvent.getData();
                    if (data == null) return;
                    try {
                        // Uses the shared Gson from DependencyLocator; any parse failure is
                        // swallowed and nothing is posted.
                        Gson gson = (Gson) DependencyLocator.get(Gson.class);
                        OrderDetailResponse orderDetailResponse = gson.fromJson(data, OrderDetailResponse.class);
                        BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(21, orderDetailResponse));
                    } catch (Throwable th2) {
                    }
                }
            } else if (event.contains("account.refresh")) {
                Gson gson2 = (Gson) DependencyLocator.get(Gson.class);
                try {
                    // The account is parsed, stored and then posted; if parsing or storing throws,
                    // the catch below refetches the account for pageId instead.
                    AccountNetwork account = gson2.fromJson(responseEvent.getData(), AccountNetwork.class);
                    ((AccountInfoRepository) DependencyLocator.get(AccountInfoRepository.class)).storeAccountData(account);
                    BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(12, account));
                } catch(Throwable e) {
                    logging.Logger.error(e);
                    // The callback posts under the same event code as the success path, so
                    // listeners get one kind of refresh event either way; it posts nothing if the
                    // refetch yields null.
                    AccountInfoLegacyRepository.INSTANCE.forceUpdate(pageId, SseHandlerService::dispatchAccountRefresh);
                }
            } else if (event.contains("notices.direct") && responseEvent != null && responseEvent.getData() != null) {
                NoticesDirectGson directNoticeGson = new Gson().fromJson(responseEvent.getData(), NoticesDirectGson.class);
                // A notice without message text is dropped without a toast.
                if (directNoticeGson.getMessage() == null) return;
                showToastOnMainThread(directNoticeGson.getMessage());
            } else if (event.contains("line.login")) {
                if (responseEvent != null && responseEvent.getData() != null) {
                    try {
                        LineProfileGson lineProfileGson = new Gson().fromJson(responseEvent.getData(), LineProfileGson.class);
                        // Parse errors are swallowed, so a malformed profile posts nothing; the
                        // instagram and state branches below follow the same pattern.
                        BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(14, lineProfileGson));
                    } catch (Exception exception) {
                    }
                }
            } else if (event.contains("instagram.login")) {
                if (responseEvent != null && responseEvent.getData() != null) {
                    try {
                        InstagramProfileGson instagramProfileGson = new Gson().fromJson(responseEvent.getData(), InstagramProfileGson.class);
                        BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(15, instagramProfileGson));
                    } catch (Exception exception) {
                    }
                }
            } else if (event.contains("state.change") && responseEvent != null && responseEvent.getData() != null) {
                try {
                    StateChangeGson stateChangeGson = new Gson().fromJson(responseEvent.getData(), StateChangeGson.class);
                    BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(17, stateChangeGson));
                } catch (Exception exception) {
                }
            } else if (event.contains("pixels.track")) {
                // Builds a checker for the current pageId and runs its check; the event data is
                // not used.
                PendingTrackingChecker.Companion.create(this, pageId).check();
            } else if (event.contains("payment_method.refresh") ) {
                // Nothing is parsed from the event; the full account is refetched, and the
                // callback posts it under its own event code.
                AccountInfoLegacyRepository.INSTANCE.forceUpdate(pageId, SseHandlerService::dispatchPaymentMethodRefresh);
            } else if (event.contains("pdf.ready") && responseEvent != null) {
                final String data = responseEvent.getData();
                if (data != null) {
                    try {
                        final Context context = getApplicationContext();
                        final JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);

                        // Requires the "name" and "url" keys. If either is missing, JsonObject.get
                        // returns null, and the resulting exception is swallowed by the catch
                        // below, so no notification is shown.
                        final String title = PrintOption.localizedTitle(context, jsonObject.get("name").getAsString());
                        final Intent intent = OnlinePdfPreviewActivity.createIntent(context, jsonObject.get("url").getAsString());

                        // A null localized title skips the notification, even though the preview
                        // intent was already built.
                        if(title != null) {
                            NotificationHelper.INSTANCE.showNotification(
                                    context,
                                    NotificationHelper.getPdfChannel(),
                                    ContextUtils.wrap(context).getString(R.string.order_print_document_is_ready_to_print_title),
                                    title,
                                    intent);
                        }
                    } catch (Exception ignore) {
                    }
                }
            } else if (event.contains("broadcast.progress")) {
                if (responseEvent == null) return;
                if (responseEvent.getData() == null) return;
                // The toast depends on the locally cached account; without a cached account or
                // profile count, the event is ignored.
                final AccountInfoDataSource accountDataSource = (AccountInfoDataSource) DependencyLocator.get(AccountInfoDataSource.class);
                final AccountNetwork accountNetwork = accountDataSource.getAccount();
                if(accountNetwork == null) return;
                if(accountNetwork.getFbProfileCount() == null) return;

                try {
                    final String data = responseEvent.getData();
                    final Gson gson = new Gson();
                    final JsonObject jsonObject = gson.fromJson(data, JsonObject.class);
                    if (jsonObject.has("sent")) {
                        final int sent = jsonObject.get("sent").getAsInt();
                        // Only announce once every profile has been reached
                        if (accountNetwork.getFbProfileCount() != sent) return;
                        // For a cached profile count of 5, sent values 1 to 4 return early, and
                        // sent 5 formats the success string with 5.
                        String messageToast = getWrappedContext().getString(R.string.broadcast_sent_successfully, sent);
                        showToastOnMainThread(messageToast);
                    }
                } catch (Throwable ignore) {
                }
            }
        }
        // Reached only when no branch returned early or threw, so events dropped by a return above
        // are not logged here.
        logging.Logger.tag("SseHandlerService_OkSse").debug("Event : %s", event);
        if (responseEvent != null) {
            logging.Logger.tag("SseHandlerService_OkSse").debug("Message : %s", String.valueOf(responseEvent));
            logging.Logger.tag("SseHandlerService_OkSse").debug("Data : %s", responseEvent.getData());
        }
    }

    /**
     * Closing first keeps the single eventSource field from being overwritten while an older
     * stream is still open.
     */
    private void restart(String pageId2) {
        stopEventSource();
        startEventSource(pageId2);
    }

    private boolean isRecentMessage(Message message) {
        Date parseIsoDate;
        // The assignment inside the condition parses the date only once; a missing or unparsable
        // createdAt counts as not recent, which suppresses the notification.
        if (message == null || message.getCreatedAt() == null || (parseIsoDate = DateTimeUtils.parseIsoDate(message.getCreatedAt())) == null) {
            return false;
        }
        return DateTimeUtils.isToday(parseIsoDate.getTime());
    }

    /**
     * Callback for forceUpdate; a null account posts nothing, as in the payment-method callback
     * below.
     */
    private static void dispatchAccountRefresh(AccountResponse accountResponse) throws Exception {
        if(accountResponse != null) {
            BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(12, accountResponse));
        }
    }

    private static void dispatchPaymentMethodRefresh(AccountResponse accountResponse) throws Exception {
        if(accountResponse != null) {
            BackgroundEventHub.getInstance().postEvent(new BackgroundEventHub.BackgroundEvent(20, accountResponse));
        }
    }


    private void showToast(String message) {
        Toast.makeText(getWrappedContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adapter for HeaderUtils.forEachEntry. Request.Builder.header replaces any earlier value
     * under the same name, and the null return stands in for Kotlin's Unit.
     */
    private static Unit addHeader(Request.Builder builder, Map.Entry entry) {
        builder.header((String) entry.getKey(), (String) entry.getValue());
        return null;
    }

    private void showToastOnMainThread(String message) {
        // Posting to the main looper lets handleEvent show toasts from whatever thread it runs on,
        // since toasts need a looper thread.
        new Handler(Looper.getMainLooper()).post(() -> showToast(message));
    }

    @Override
    public IBinder onBind(Intent intent) {
        logging.Logger.tag("SseHandlerService_Stat").info("onBind with = %s ", this.pageId);
        // Returns the same binder to every client; it exposes this instance directly, which works
        // only for clients in the same process.
        return this.binder;
    }

    @Override
    public void onCreate() {
       super.onCreate();
       logging.Logger.tag("SseHandlerService_Stat").info("onCreate()");
    }

    @Override
    public void onDestroy() {
        logging.Logger.info("onDestroy");
        // The stream is closed here, during teardown, before super.onDestroy
        // runs.
        stopEventSource();
        logging.Logger.tag("SseHandlerService_Stat").info("onDestroy with = %s ", this.pageId);
        // Clears NotificationSoundPlayer's recent ids when the service goes away.
        NotificationSoundPlayer.INSTANCE.clearRecentIds();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        logging.Logger.tag("SseHandlerService_Stat").info("onRebind with = %s ", this.pageId);
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String userId;
        // A null intent arrives when the system restarts the sticky service. In that case the
        // stored current account's page id is used, which is null if no account is stored.
        if (intent == null || TextUtils.isEmpty(intent.getDataString())) {
            AccountResponse current = AccountStore.getCurrent();
            userId = current != null ? current.getPageId() : null;
            logging.Logger.tag("SseHandlerService_Stat").info("onStartCommand pageInfo userId : %s", userId);
        } else {
            userId = intent.getDataString();
            logging.Logger.tag("SseHandlerService_Stat").info("onStartCommand userId : %s", userId);
        }
        restart(userId);
        // 1 is START_STICKY, so the system recreates the service after killing it and calls this
        // method again, usually with a null intent.
        return 1;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        logging.Logger.tag("SseHandlerService_Stat").info("onUnbind with = %s ", this.pageId);
        return super.onUnbind(intent);
    }

    public class LocalBinder extends Binder {
        public LocalBinder() {
        }

        /**
         * Gives in-process clients such as SseServiceManager the running service, so they can call
         * updatePageId and disconnect directly.
         */
        public SseHandlerService getService() {
            return SseHandlerService.this;
        }
    }

    private final EventSource.Listener eventSourceListener = new EventSource.Listener() {
        @Override
        public void onClosed(EventSource sse) {
            logging.Logger.tag("SseHandlerService_OkSse").debug("onClosed sse = %s", sse.toString());
        }

        @Override
        public void onComment(EventSource sse, String comment) {
            logging.Logger.tag("SseHandlerService_OkSse").debug("onComment sse = %s \n comment = %s", sse.toString(), comment);
        }

        @Override
        public void onMessage(EventSource sse, String id, String type, String data) {
            try {
                MessageEvent responseEvent = new MessageEvent(data, id, type);
                // Exceptions from handleEvent are caught here, so a bad payload is only printed
                // and does not propagate into the event source.
                handleEvent(type, responseEvent);
                logging.Logger.tag("SseHandlerService_OkSse").debug("onMessage sse = %s \n response = %s", sse.toString(), responseEvent.toString());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onOpen(EventSource sse, Response response) {
            logging.Logger.tag("SseHandlerService_OkSse").debug("onOpen sse = %s \n response = %s", sse.toString(), response.toString());
        }

        @Override
        public boolean onRetryError(EventSource source, Throwable throwable, Response response) {
            logging.Logger.tag("SseHandlerService_OkSse").debug("onRetryError sse = %s \n throwable = %s", source.request().url().toString(), throwable.getLocalizedMessage());
            // Returns true here and in onRetryTime on every call, without inspecting the error or
            // delay.
            return true;
        }

        @Override
        public boolean onRetryTime(EventSource sse, long milliseconds) {
            logging.Logger.tag("SseHandlerService_OkSse").debug("onRetryTime sse = %s \n milliseconds = %s", sse.toString(), milliseconds);
            return true;
        }

        @Override
        public Request onPreRetry(EventSource sse, Request originalRequest) {
            logging.Logger.tag("SseHandlerService_OkSse").debug("onPreRetry sse = %s \n originalRequest = %s", sse.toString(), originalRequest.toString());
            // Returns the original request unchanged, so a retry reuses the URL and cookie built
            // when the stream started, even if the stored session has changed since.
            return originalRequest;
        }
    };

    private void startEventSource(String pageId2) {
        this.pageId = pageId2;
        // The page id is appended as it is to the base path, with no encoding or check.
        Request.Builder builder = new Request.Builder().url(NetworkModule.backendUrl("https://events.example/events/") + this.pageId);
        // Session cookie authenticates the event stream
        HeaderUtils.forEachEntry(buildCookieHeaders(), (Function1<Map.Entry<?, ?>, Unit>) entry -> addHeader(builder, entry));
        // The stream is created at once from the built request with the shared listener, and from
        // then on its events reach handleEvent.
        this.eventSource = new EventSourceFactory(this.httpClient).newEventSource(builder.build(), this.eventSourceListener);
        logging.Logger.tag("SseHandlerService_Stat").info("startEventSource with = %s ", this.pageId);
    }

    private void stopEventSource() {
        EventSource eventSource2 = this.eventSource;
        // The null check makes repeated stops harmless, for example disconnect followed by
        // onDestroy.
        if (eventSource2 != null) {
            eventSource2.close();
            this.eventSource = null;
            logging.Logger.tag("SseHandlerService_Stat").info("stopEventSource with = %s ", this.pageId);
        }
    }

    /**
     * Closes the stream but leaves the service running and pageId unchanged; a later updatePageId
     * or onStartCommand reopens it.
     */
    public void disconnect() {
        stopEventSource();
    }

    public void updatePageId(String pageId2) {
        // An empty id is ignored, and the current stream stays open on the old page.
        if (!TextUtils.isEmpty(pageId2)) {
            stopEventSource();
            startEventSource(pageId2);
        }
    }
}
