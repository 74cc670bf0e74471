/*
 * Keeps a single enum instance that starts and binds the assistant service and forwards chat-head
 * requests to it. A request made before binding is stored, either as a page key or as a deferred
 * order-detail call. onServiceConnected replays the stored request and then collapses the
 * assistant. Other requests do nothing until bound, and startPage365App uses the service reference
 * from an earlier connection.
 */
package com.dralevia.page365.backgroundservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.TextUtils;

import callback.OrderCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dralevia.page365.R;
import com.dralevia.page365.flow.generic.page365assistant.content.service.AssistantPageAdapter;
import com.dralevia.page365.flow.generic.page365assistant.content.service.Page365AssistantService;
import com.dralevia.page365.flow.storeback.home.HomeActivity;

import app.selectstore2.BitmapUtils;

public enum ChatHeadManager {
    INSTANCE;

    /**
     * True between onServiceConnected and onServiceDisconnected; each guarded method also checks
     * the service reference.
     */
    public boolean mBound;
    private Page365AssistantService mAssistantService;
    /**
     * Only one pending page key and one pending order call are held; a later request overwrites an
     * earlier one.
     */
    private String mPendingShowChatHead = null;
    private Runnable mPendingOrderDetail = null;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Page365AssistantService.LocalBinder binder = (Page365AssistantService.LocalBinder) service;
            mAssistantService = binder.getService();
            mBound = true;
            // Open the page requested before the service was bound
            if (mPendingOrderDetail != null) {
                // An order requested before binding is shown now, with its image.
                mPendingOrderDetail.run();
                // Clearing it keeps a later reconnection from replaying the order; when an order
                // was pending, the stored page key is not opened here.
                mPendingOrderDetail = null;
            } else if (!TextUtils.isEmpty(mPendingShowChatHead)) {
                mAssistantService.openPage(mPendingShowChatHead);
                mPendingShowChatHead = null;
            }
            // The assistant is collapsed after any pending page or order is shown, and also when
            // nothing was pending.
            mAssistantService.collapseAssistant();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound = false;
        }
    };

    public static ChatHeadManager getInstance() {
        return INSTANCE;
    }


    /**
     * startService keeps the service running apart from this binding, and BIND_AUTO_CREATE creates
     * it if needed; the binder arrives later in mConnection.
     */
    private void startChatHeadService(Context context) {
        Intent intent = new Intent(context, Page365AssistantService.class);
        context.startService(intent);
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void showChatHead(final Context context, final String pageKey) {
        if (context == null) {
            return;
        }
        // The key is recorded first and cleared only when opened directly, so on the unbound path
        // onServiceConnected opens it.
        mPendingShowChatHead = pageKey;
        if (mAssistantService != null && mBound) {
            mAssistantService.openPage(pageKey);
            mPendingShowChatHead = null;
        } else {
            startChatHeadService(context);
        }
    }


    public void showOrderDetail(final Context context, final long orderId, final long shipmentId, String imageUrl, OrderCallback callback) {
        if (context == null) {
            return;
        }
        // On the unbound path the order itself is left pending and shown once the service is
        // bound.
        mPendingShowChatHead = "Order detail";
        if (mAssistantService != null && mBound) {
            // The image is loaded as a circle-cropped bitmap at original size, with
            // ic_person_white_24dp as the error image; the order is shown whether loading succeeds
            // or fails.
            Glide.with(context).asBitmap().apply(RequestOptions.errorOf(R.drawable.ic_person_white_24dp).circleCrop()).load(imageUrl).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // The callback runs before the order is shown, and an exception from it is
                    // printed rather than stopping the display.
                    try {
                        callback.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed load converts the error drawable to a bitmap; with no drawable the
                    // order is shown without an image.
                    if (errorDrawable != null) {
                        mAssistantService.showOrderDetail(String.valueOf(orderId), String.valueOf(shipmentId), BitmapUtils.drawableToBitmap(errorDrawable));
                    } else {
                        mAssistantService.showOrderDetail(String.valueOf(orderId), String.valueOf(shipmentId), null);
                    }
                    mPendingShowChatHead = null;
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try {
                        callback.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mAssistantService.showOrderDetail(String.valueOf(orderId), String.valueOf(shipmentId), resource);
                    mPendingShowChatHead = null;
                }
            });
        } else {
            // The callback runs below already, so the pending call passes an empty one.
            mPendingOrderDetail = () -> showOrderDetail(context, orderId, shipmentId, imageUrl, () -> { });
            // Binding leads to onServiceConnected, which runs the stored call and so takes the
            // bound path with the image load.
            startChatHeadService(context);
            try {
                // Here the callback runs right away, before the image is loaded or the order
                // shown.
                callback.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void removeAllChatHeads() {
        // This and the following control methods do nothing until the service is bound.
        if (mAssistantService != null && mBound) {
            mAssistantService.closeAssistant();
        }
    }

    public void removeChatHead(AssistantPageAdapter.PageKey pageKey) {
        if (mAssistantService != null && mBound) {
            mAssistantService.removePage(pageKey);
        }
    }

    public void maximizeChatHead() {
        if (mAssistantService != null && mBound) {
            mAssistantService.expandAssistant();
        }
    }

    public void minimizeChatHead() {
        if (mAssistantService != null && mBound) {
            mAssistantService.collapseAssistant();
        }
    }

    public void startPage365App() {
        startPage365App(null);
    }

    public void startPage365App(String deepLink) {
        // The service serves as the Context, so this needs a service from an earlier connection;
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
        Intent intent = new Intent(mAssistantService, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (deepLink != null) {
            // The deep link is passed as the DEEP_LINK extra only when one is given.
            intent.putExtra("DEEP_LINK", deepLink);
        }
        mAssistantService.startActivity(intent);
    }
}
