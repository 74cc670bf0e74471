/*
 * Wires an OrderDetailMainView to its inflated layout. The constructor looks up eleven required
 * views by id and assigns them to the view's fields, then loads one drawable and the view's label
 * strings from resources. unbind releases the view references and detaches the target, and it can
 * succeed only once per binding.
 */
package com.dralevia.page365.flow.generic.page365assistant.content.orderdetail.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.CustomSwipeRefreshLayout;
import com.dralevia.page365.custom.viewpager.CustomSwipeableViewPager;

import butterknife.internal.Utils;

/**
 * Holds the target from construction until unbind, and lets the owner release the bindings through
 * the Unbinder interface.
 */
public class OrderDetailMainView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a sign that it has already
   * run.
   */
  private OrderDetailMainView target;

  /**
   * Every lookup runs eagerly, so the source layout must already contain all eleven ids. source
   * supplies both the views and the Context used to read resources.
   */
  public OrderDetailMainView_ViewBinding(OrderDetailMainView target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the id under source and casts the view to the given class. If
    // the id is absent or the view has another type, it throws IllegalStateException with the
    // quoted field named in the message. A layout change that drops an id therefore fails here at
    // bind time, not later as a NullPointerException.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_order_detail, "field 'mToolbar'", Toolbar.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_toolbar_title, "field 'mTextViewTitle'", TextView.class);
    target.mLinearLayoutSpinner = Utils.findRequiredViewAsType(source, R.id.linearlayout_order_detail_order_spinner, "field 'mLinearLayoutSpinner'", LinearLayout.class);
    target.mTextViewSubtitle = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_toolbar_subtitle, "field 'mTextViewSubtitle'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_order_detail, "field 'mViewPager'", CustomSwipeableViewPager.class);
    target.mButtonPrevious = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_previous, "field 'mButtonPrevious'", TextView.class);
    target.mTextViewPrompts = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_prompts, "field 'mTextViewPrompts'", TextView.class);
    target.mLinearLayoutBottomContainer = Utils.findRequiredViewAsType(source, R.id.linearlayout_order_detail_button_container, "field 'mLinearLayoutBottomContainer'", LinearLayout.class);
    target.mButtonNext = Utils.findRequiredViewAsType(source, R.id.textview_order_detail_next, "field 'mButtonNext'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_order_detail, "field 'mTabLayout'", TabLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperfreshlayout_order_detail, "field 'mSwipeRefreshLayout'", CustomSwipeRefreshLayout.class);

    // Resources come from the source view's context, so the strings follow that context's locale
    // at bind time. They are copied into fields and do not change later unless the view is bound
    // again.
    Context context = source.getContext();
    Resources r = context.getResources();
    // ContextCompat resolves the drawable through the context, so the current theme applies to it.
    target.mDrawableCopyGray = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_content_copy_gray_24dp);

    // Each label is read once into a plain String field, so the view can use it without a Context.
    // Every field name is the resource name with an L prefix.
    target.Lorders_no = r.getString(R.string.orders_no);
    target.Ldelete = r.getString(R.string.delete);
    target.Lswal_invoice_deliver_title = r.getString(R.string.swal_invoice_deliver_title);
    target.Lswal_void_order_title = r.getString(R.string.swal_void_order_title);
    target.Lswal_void_order_text = r.getString(R.string.swal_void_order_text);
    target.Lswal_delete_order_title = r.getString(R.string.swal_delete_order_title);
    target.Lswal_delete_order_text = r.getString(R.string.swal_delete_order_text);
    target.Lswal_invoice_deliver_done = r.getString(R.string.swal_invoice_deliver_done);
    target.Lorders_created_at2 = r.getString(R.string.orders_created_at2);
    target.Lorders_expired_at = r.getString(R.string.orders_expired_at);
    target.Lok = r.getString(R.string.ok);
    target.Lorders_states_transition_send = r.getString(R.string.orders_states_transition_send);
    target.Lorders_states_transition_ship = r.getString(R.string.orders_states_transition_ship);
    target.Ledit = r.getString(R.string.edit);
    target.Lorders_states_transition_accept = r.getString(R.string.orders_states_transition_accept);
    target.Lorders_states_transition_reject = r.getString(R.string.orders_states_transition_reject);
    target.Lorders_states_transition_paid = r.getString(R.string.orders_states_transition_paid);
    target.Lorders_button_print_selected = r.getString(R.string.orders_button_print_selected);
    target.Ltour_page365_express_header = r.getString(R.string.tour_page365_express_header);
    target.Ltour_page365_express_stage_1_detail_1 = r.getString(R.string.tour_page365_express_stage_1_detail_1);
    target.Ltour_page365_express_stage_2_button = r.getString(R.string.tour_page365_express_stage_2_button);
    target.Ltour_page365_express_dismiss = r.getString(R.string.tour_page365_express_dismiss);
    target.Lstorefront_shippings_tour_express_step_3_NinjaVanPickupShipment_content = r.getString(R.string.storefront_shippings_tour_express_step_3_NinjaVanPickupShipment_content);
    target.Lstorefront_shippings_tour_express_step_3_ShippopEmsShipment_content = r.getString(R.string.storefront_shippings_tour_express_step_3_ShippopEmsShipment_content);
    target.LAfter_finish_print_page365express_label_then_you_can_drop_it_off_at = r.getString(R.string.After_finish_print_page365express_label_then_you_can_drop_it_off_at);
    target.Lorders_states_transition_edit_draft = r.getString(R.string.orders_states_transition_edit_draft);
    target.Lorders_invoice_deliver = r.getString(R.string.orders_invoice_deliver);
    target.Lorders_invoice_save = r.getString(R.string.orders_invoice_save);
    target.Lorders_states_transition_edit_transferred = r.getString(R.string.orders_states_transition_edit_transferred);
    target.Lorders_states_transition_edit_paid = r.getString(R.string.orders_states_transition_edit_paid);
    target.LCannot_automatically_send_the_order_status = r.getString(R.string.Cannot_automatically_send_the_order_status);
    target.Ltext_copied = r.getString(R.string.text_copied);
    target.Lorders_states_prompts_voided = r.getString(R.string.orders_states_prompts_voided);
    target.Lorders_states_transition_revive = r.getString(R.string.orders_states_transition_revive);
    target.LDate_information = r.getString(R.string.Date_information);
    target.LEdit_expiry_date = r.getString(R.string.Edit_expiry_date);
    target.LPlease_send_this_url_to_your_customer = r.getString(R.string.Please_send_this_url_to_your_customer);
    target.Linvoice_auto_message_deliver_invoice = r.getString(R.string.invoice_auto_message_deliver_invoice);
    target.LCopy_link = r.getString(R.string.Copy_link);
    // This one comes from the platform's android.R resources rather than the app's, so its text
    // follows the system translation.
    target.Lcancel = r.getString(android.R.string.cancel);
    target.Lnoty_order_updated_errors_actual_less_than_zero = r.getString(R.string.noty_order_updated_errors_actual_less_than_zero);
  }


  /**
   * Clears only the eleven view fields. The drawable and the label strings stay assigned on the
   * target after unbinding.
   */
  @Override
  public void unbind() {
    OrderDetailMainView target = this.target;
    // A second unbind on the same binding throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Detaching before clearing the fields means any later call stops at the check above.
    this.target = null;

    // Nulling these lets the view hierarchy be released while the OrderDetailMainView object lives
    // on. Code that reads these fields after unbind gets null.
    target.mToolbar = null;
    target.mTextViewTitle = null;
    target.mLinearLayoutSpinner = null;
    target.mTextViewSubtitle = null;
    target.mViewPager = null;
    target.mButtonPrevious = null;
    target.mTextViewPrompts = null;
    target.mLinearLayoutBottomContainer = null;
    target.mButtonNext = null;
    target.mTabLayout = null;
    target.mSwipeRefreshLayout = null;
  }
}
