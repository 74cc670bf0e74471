/*
 * Runs the floating assistant as a bound service that owns a head container and the adapter that
 * builds its pages. onCreate registers for background events and creates the window controller and
 * the adapter with the stored account id. showPage builds the container when there is none, reuses
 * a matching head or adds a new one, and selects it; when it had to build the container, it also
 * collapses the stack and calls NotificationHelper to run in the foreground. Account changes
 * arrive through update, and when the last head is removed the listener stops the foreground
 * state.
 */
package com.dralevia.page365.flow.generic.page365assistant.content.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.dralevia.page365.backgroundservice.BackgroundEventHub;
import com.dralevia.page365.service.account.model.AccountResponse;

import base.BaseAssistantService;

import app.notification.NotificationHelper;

import app.ui.CollectionHelper;
import app.ui.ViewUtils;

import app.prefs3.AccountStore;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import heads.FloatingHead;
import heads.FloatingHeadListener;

import arrangement.Arrangement;
import arrangement.CollapsedArrangement;
import arrangement.ExpandedArrangement;

import container.HeadContainer;
import container.HeadWindowController;

public class Page365AssistantService extends BaseAssistantService implements Observer {

    /**
     * Clients in the same process get the service instance through LocalBinder.getService.
     */
    private final IBinder binder = new LocalBinder();
    private HeadContainer<AssistantPageAdapter.PageKey> chatHeadStack;
    private AssistantPageAdapter pageAdapter;
    private HeadWindowController stackController;
    /**
     * Holds the current account id; it stays null until the store returns an account that has a
     * user id.
     */
    private String accountName = null;

    /**
     * Returns early if there is no account or user id. When the id changes and the adapter exists,
     * the adapter is released and given the new id. For example, a cached "A" and a stored "B"
     * lead to setUserId("B"). In onCreate the adapter is still null, so only the field is set.
     */
    private void refreshAccountName() {
        AccountResponse account = AccountStore.getAccount();
        if (account == null || account.getUserId() == null) {
            return;
        }

        String userId = account.getUserId();

        if (pageAdapter != null && !TextUtils.equals(accountName, userId)) {
            pageAdapter.release();
            pageAdapter.setUserId(userId);
        }

        accountName = userId;
    }

    /**
     * Starts the foreground notification through NotificationHelper. It runs when the container is
     * first built and on every head add.
     */
    private void dismissNotification() {
        NotificationHelper.INSTANCE.startForegroundAssistant(this);
    }

    private void handleIntentExtras(Intent intent) {
        Bundle extras;
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        extras = intent.getExtras();

        // Expands only when a container with a host view exists and the extra is true.
        if (!isStackEmpty() && extras.getBoolean("EXPAND_PP_ASSISTANT")) {
            expandAssistant();
        }
    }

    public void showPage(AssistantPageAdapter.PageKey key) {
        // Read before the container is built and used at the end to set the collapsed arrangement
        // and the foreground state only once. A container without a host view also counts as empty
        // and is replaced.
        boolean wasEmpty = isStackEmpty();

        if (wasEmpty) {
            chatHeadStack = new HeadContainer<>(this, stackController);
            chatHeadStack.setViewAdapter(pageAdapter);
            chatHeadStack.setListener(stackListener);
            chatHeadStack.setActive(true);
        }

        FloatingHead<AssistantPageAdapter.PageKey> item = null;

        // The loop does not break, so the last matching head wins. Order-detail heads match on
        // CUSTOMER_ID, not ORDER_ID. A second order for the same customer therefore selects the
        // existing head, whose key still holds the first ORDER_ID.
        if (!CollectionHelper.Companion.isEmpty(chatHeadStack.getHeads())) {
            for (FloatingHead<AssistantPageAdapter.PageKey> element : chatHeadStack.getHeads()) {
                if (element != null && element.getKey() != null) {
                    AssistantPageAdapter.PageKey elementKey = element.getKey();
                    String keyValue = elementKey.getKey();

                    // pages are matched by type; order details also by customer
                    if ((TextUtils.equals("Add new order", keyValue) && TextUtils.equals(keyValue, key.getKey()))
                            || (TextUtils.equals("Order detail", keyValue)
                            && TextUtils.equals(keyValue, key.getKey())
                            && elementKey.getExtras() != null
                            && key.getExtras() != null
                            && TextUtils.equals(
                            elementKey.getExtras().getString("CUSTOMER_ID"),
                            key.getExtras().getString("CUSTOMER_ID")))) {
                        item = element;
                    }
                }
            }
        } else {
            item = chatHeadStack.findHead(key);
        }

        if (item == null) {
            if (TextUtils.equals("Add new order", key.getKey())) {
                chatHeadStack.addHead(key, true, true);
            } else {
                chatHeadStack.addHead(key, false, true);
            }

            // The head is looked up again after addHead, so item is the head object the container
            // created for this key.
            item = chatHeadStack.findHead(key);
        }

        if (item != null) {
            chatHeadStack.selectHead(item);
            // Focus moves to the head only when at most one head exists.
            if (chatHeadStack.getHeads() != null && chatHeadStack.getHeads().size() <= 1) {
                ViewUtils.focus(item);
            }
        }

        if (wasEmpty) {
            chatHeadStack.setArrangement(CollapsedArrangement.class, null);

            dismissNotification();
        }
    }

    public void openPage(String pageKey) {
        // Every existing head is removed first. The new key has no extras, so it can never match
        // an order-detail head.
        resetStack();

        showPage(new AssistantPageAdapter.PageKey() {
            @Override
            public String getKey() {
                return pageKey;
            }

            @Override
            public Bundle getExtras() {
                return null;
            }
        });
    }

    public boolean isStackEmpty() {
        // Counts as empty when there is no container or the container has no host view.
        return chatHeadStack == null || chatHeadStack.getHostView() == null;
    }

    public void expandAssistant() {
        // Expands only from the collapsed arrangement; collapseAssistant likewise only collapses
        // from the expanded one. Any other arrangement is left unchanged.
        if (chatHeadStack != null && chatHeadStack.getArrangement() instanceof CollapsedArrangement) {
            chatHeadStack.setArrangement(ExpandedArrangement.class, null);
        }
    }

    public void collapseAssistant() {
        if (chatHeadStack != null && chatHeadStack.getArrangement() instanceof ExpandedArrangement) {
            chatHeadStack.setArrangement(CollapsedArrangement.class, null);
        }
    }

    public void closeAssistant() {
        // chatHeadStack and pageAdapter are used without null checks, so this needs a page to have
        // been shown first.
        chatHeadStack.setHeadsVisible(false);

        chatHeadStack.getDismissTarget().hide(true, true);

        pageAdapter.release();

        stopForeground(true);
    }

    /** Removes every head, so the page opened next stands alone. */
    private void resetStack() {
        if (isStackEmpty()) return;
        // The heads are iterated over a copy, because removeHead changes the container's list
        // during the loop.
        for (FloatingHead<AssistantPageAdapter.PageKey> head : new ArrayList<>(chatHeadStack.getHeads())) {
            chatHeadStack.removeHead(head.getKey(), false);
        }
    }

    public void removePage(AssistantPageAdapter.PageKey key) {
        if (chatHeadStack != null) {
            chatHeadStack.removeHead(key, false);
        }
    }

    public void showOrderDetail(String itemId, String customerId, Bitmap profileImage) {
        // getExtras builds a new Bundle on each call. The profile bitmap is carried as a
        // parcelable so that the adapter can draw it as the head's icon.
        showPage(new AssistantPageAdapter.PageKey() {
            @Override
            public Bundle getExtras() {
                Bundle bundle = new Bundle();
                bundle.putString("ORDER_ID", itemId);
                bundle.putString("CUSTOMER_ID", customerId);
                bundle.putParcelable("PROFILE_IMAGE", profileImage);
                return bundle;
            }

            @Override
            public String getKey() {
                return "Order detail";
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered here and removed in onDestroy, so account events reach update only while the
        // service is alive.
        BackgroundEventHub.getInstance().addObserver(this);

        stackController = new HeadWindowController(this);

        // The account id is refreshed before the adapter is built, so the adapter starts with the
        // stored id.
        refreshAccountName();

        pageAdapter = new AssistantPageAdapter(this, getApiClient(), accountName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Errors during teardown are printed and not rethrown. super.onDestroy has already run
        // before this point.
        try {
            if (stackController != null) {
                stackController.destroy();
            }

            BackgroundEventHub.getInstance().deleteObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntentExtras(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only events with id 16 refresh the account id; every other event is ignored.
        if (data instanceof BackgroundEventHub.BackgroundEvent
                && ((BackgroundEventHub.BackgroundEvent) data).getEventId() == 16) {

            refreshAccountName();
        }
    }

    private final FloatingHeadListener<AssistantPageAdapter.PageKey> stackListener = new FloatingHeadListener<AssistantPageAdapter.PageKey>() {

        @Override
        public void onHeadAnimationStart(FloatingHead item) {
        }

        @Override
        public void onArrangementChanged(Arrangement old, Arrangement newState) {

        }

        @Override
        public void onHeadAdded(AssistantPageAdapter.PageKey key) {
            dismissNotification();
        }

        @Override
        public void onHeadAnimationEnd(FloatingHead item) {
        }

        @Override
        public void onHeadRemoved(AssistantPageAdapter.PageKey key, boolean wasSelected) {
            // With no heads left, stopForeground(true) leaves the foreground state and removes its
            // notification.
            if (CollectionHelper.Companion.isEmpty(chatHeadStack.getHeads())) {
                stopForeground(true);
            }
        }
    };

    public class LocalBinder extends Binder {
        public Page365AssistantService getService() {
            return Page365AssistantService.this;
        }
    }

}
