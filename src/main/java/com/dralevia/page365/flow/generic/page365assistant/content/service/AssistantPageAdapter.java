/*
 * Supplies pages and icons to a floating-head container for assistant pages identified by PageKey.
 * attachView builds a page the first time it sees a key, choosing the layout from the key text,
 * binds presenters to it and keeps it in viewCache. detachView only takes the page out of its
 * parent, while destroyView also drops it from the cache so that the next attach builds a new
 * page. getIconDrawable draws a circular icon for each kind of key from bitmaps and sizes prepared
 * once in the constructor.
 */
package com.dralevia.page365.flow.generic.page365assistant.content.service;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.flipkart.circularImageView.CircularDrawable;
import com.flipkart.circularImageView.IconDrawer;
import com.dralevia.page365.R;
import com.dralevia.page365.backgroundservice.ChatHeadManager;
import com.dralevia.page365.flow.generic.page365assistant.content.addorder.AddNewOrderView;
import com.dralevia.page365.flow.generic.page365assistant.content.orderdetail.main.OrderDetailMainView;

import app.telvevan.CustomerActionPresenter;
import app.telvevan.CustomerListPresenterImpl;

import base.ContentView;

import app.injection2.DependencyLocator;

import app.orderdetail.OrderDetailContract;

import app.selectstore2.BitmapUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

import heads.FloatingHead;
import heads.FloatingHeadAdapter;

import app.orderdetail.OrderDetailMainPresenter;
import presenter.OrderDetailPresenterFactory;

public class AssistantPageAdapter implements FloatingHeadAdapter<AssistantPageAdapter.PageKey> {

    private Context context;
    private final Retrofit apiClient;

    private Bitmap defaultAvatar;
    private String userId;

    private float borderWidth;
    private float shadowWidth;
    private int accentColor;

    private Bitmap pageIcon;

    /**
     * Lookups use PageKey's equals and hashCode. The anonymous keys built by
     * Page365AssistantService do not override them, so only the same key object finds its cached
     * page.
     */
    private Map<PageKey, View> viewCache = new HashMap<>();

    public AssistantPageAdapter(Context context, Retrofit apiClient, String accountName) {
        this.context = context;
        this.apiClient = apiClient;
        this.userId = accountName;

        initResources();
    }

    private void initResources() {
        Resources resources = context.getResources();

        borderWidth = resources.getDimension(R.dimen.dp2);
        // The shadow margin is twice the border. For example, if R.dimen.dp2 resolves to 4 px, the
        // margin is 8 px.
        shadowWidth = borderWidth * 2;

        accentColor = ContextCompat.getColor(context, R.color.color_primary);

        defaultAvatar = BitmapUtils.drawableToBitmap(
                ContextCompat.getDrawable(context, R.drawable.ic_person_white_24dp));

        pageIcon = BitmapUtils.drawableToBitmap(
                ContextCompat.getDrawable(context, R.drawable.ic_page365_white_24dp));
    }

    private void bindAddOrderView(AddNewOrderView addNewOrderView) {
        // If any input is null, the page keeps its inflated layout without presenters.
        if (addNewOrderView == null || apiClient == null || userId == null)
            return;

        new CustomerListPresenterImpl(addNewOrderView, apiClient, userId, "offline");
        addNewOrderView.attach(new CustomerActionPresenter(addNewOrderView, apiClient, context, userId));
    }

    private void bindOrderDetailView(OrderDetailMainView orderDetailMainView, String orderId) {
        // The presenter hands itself to the view as it is created.
        createPresenter(orderDetailMainView, orderId);
    }

    /**
     * Uses a substring match, so a key such as "Order detail 2" also counts. A null or empty key
     * never matches.
     */
    private boolean containsText(String wholeText, String text) {
        return !TextUtils.isEmpty(wholeText) && wholeText.contains(text);
    }

    @Override
    public View attachView(PageKey key, FloatingHead item, ViewGroup parent) {
        View page = viewCache.get(key);

        if (page == null) {
            View containedView = null;

            // "Add new order" is checked first. A key that matches neither text creates no page
            // and caches nothing.
            if (containsText(key.getKey(), "Add new order")) {
                AddNewOrderView addNewOrderView = (AddNewOrderView) LayoutInflater.from(context).inflate(
                        R.layout.add_new_order_view, parent, false);

                containedView = addNewOrderView;

                bindAddOrderView(addNewOrderView);
            } else if (containsText(key.getKey(), "Order detail")) {
                OrderDetailMainView orderDetailMainView = (OrderDetailMainView) LayoutInflater.from(context).inflate(
                        R.layout.view_order_detail_main, parent, false);

                containedView = orderDetailMainView;

                // Order-detail keys must carry extras, because ORDER_ID is read from them without
                // a null check. showOrderDetail always supplies them.
                bindOrderDetailView(orderDetailMainView, key.getExtras().getString("ORDER_ID"));

                orderDetailMainView.setOnClickBackListener(() -> removeChatHead2(key));
            }

            if (containedView != null) {
                viewCache.put(key, containedView);
                page = containedView;
            }
        }

        // Cached pages are added to the parent again on every attach; detachView removes them, so
        // each attach and detach stays in balance.
        parent.addView(page);

        return page;
    }

    private static void removeChatHead2(PageKey key) throws Exception {
        ChatHeadManager.getInstance().removeChatHead(key);
    }

    @Override
    public void detachView(PageKey key, FloatingHead<? extends Serializable> item, ViewGroup parent) {
        View page = viewCache.get(key);
        if (page != null) {
            parent.removeView(page);
        }
    }

    @Override
    public Drawable getIconDrawable(PageKey key) {
        CircularDrawable drawable = new CircularDrawable();

        // Add-order heads show the page icon with the shadow margin. Order-detail heads show the
        // profile image or the default avatar with the border margin. Heads of any other kind get
        // a bare circle.
        if (containsText(key.getKey(), "Add new order")) {
            drawable
                    .setBitmapOrTextOrIcon(new IconDrawer(pageIcon, accentColor)
                            .margin(shadowWidth));

            drawable.setBorder(Color.WHITE, 4);
        } else if (containsText(key.getKey(), "Order detail")) {
            if (key.getExtras() != null) {
                Bitmap customerImage = key.getExtras().getParcelable("PROFILE_IMAGE");
                if (customerImage == null) {
                    customerImage = defaultAvatar;
                }

                drawable
                        .setBitmapOrTextOrIcon(new IconDrawer(customerImage, accentColor)
                                .margin(borderWidth));
            }

            drawable.setBorder(Color.WHITE, 4);
        }


        return drawable;
    }

    @Override
    public void destroyView(PageKey key, FloatingHead<? extends Serializable> item, ViewGroup parent) {
        // Removes the page from both the cache and the parent, so a later attach for this key
        // builds and binds a new page.
        View page = viewCache.get(key);
        if (page != null) {
            viewCache.remove(key);
            parent.removeView(page);
        }
    }

    private OrderDetailMainPresenter createPresenter(OrderDetailMainView orderDetailMainView, String orderId) {
        return OrderDetailPresenterFactory.create(orderDetailMainView, userId, orderId);
    }

    /**
     * Only pages built after this call get the new id; cached pages keep the presenters they were
     * bound with.
     */
    public void setUserId(String accountName) {
        this.userId = accountName;
    }

    public void release() {
    }

    /**
     * getKey selects the kind of page. For order details, getExtras carries ORDER_ID, CUSTOMER_ID
     * and PROFILE_IMAGE.
     */
    public interface PageKey extends Serializable {

        String getKey();

        Bundle getExtras();
    }

}
