/*
 * Wires VerifyAccountBalanceFragment to its inflated layout. The constructor looks up each view by
 * id in source and stores it in a field of target. It then reads a set of text resources from
 * source's context into the target's String fields. unbind undoes only the view half: it clears
 * every view field and the stored target. It must therefore run at most once per binding, and only
 * after the constructor.
 */
package com.dralevia.page365.flow.storefront.verify;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.dralevia.page365.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder so whoever holds this object can release the fragment's view
 * references; the string fields it fills are not part of that release.
 */
public class VerifyAccountBalanceFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind knows which fragment to clear; the first unbind call sets it to null,
   * which is how a second call is detected.
   */
  private VerifyAccountBalanceFragment target;

  /**
   * source must be the root of a layout that holds every id below, since each required lookup
   * fails on a missing view. The quoted field descriptions passed to each lookup only appear in
   * the thrown message.
   */
  public VerifyAccountBalanceFragment_ViewBinding(VerifyAccountBalanceFragment target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the layout lacks the id or the view is not of the
    // given class, so a layout change that drops or retypes one of these views fails here, at bind
    // time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
    target.mEditTextProfileType = Utils.findRequiredViewAsType(source, R.id.edittext_verify_account_balance_card_kind, "field 'mEditTextProfileType'", MaterialEditText.class);
    target.mEditTextBank = Utils.findRequiredViewAsType(source, R.id.edittext_verify_account_balance_bank, "field 'mEditTextBank'", MaterialEditText.class);
    target.mEditTextBusinessType = Utils.findRequiredViewAsType(source, R.id.edittext_verify_account_balance_business_kind, "field 'mEditTextBusinessType'", MaterialEditText.class);
    target.mEditTextProductType = Utils.findRequiredViewAsType(source, R.id.edittext_verify_account_balance_product_kind, "field 'mEditTextProductType'", MaterialEditText.class);
    target.mEditTextReturnPolicy = Utils.findRequiredViewAsType(source, R.id.edittext_verify_account_balance_product_policy, "field 'mEditTextReturnPolicy'", MaterialEditText.class);
    target.mEditTextShopUrl = Utils.findRequiredViewAsType(source, R.id.edittext_verify_account_balance_web_address, "field 'mEditTextShopUrl'", MaterialEditText.class);
    target.mEditTextAdditionalDocument = Utils.findRequiredViewAsType(source, R.id.edittext_verify_account_balance_additional_document, "field 'mEditTextAdditionalDocument'", MaterialEditText.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_verify_account_balance, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTextViewStateDescription = Utils.findRequiredViewAsType(source, R.id.textview_verify_account_balance_state_description, "field 'mTextViewStateDescription'", TextView.class);
    target.mRecyclerViewCreditsPaper = Utils.findRequiredViewAsType(source, R.id.recyclerview_verify_account_balance_credits_paper, "field 'mRecyclerViewCreditsPaper'", RecyclerView.class);
    target.mButtonCancel = Utils.findRequiredViewAsType(source, R.id.button_verify_account_balance_cancel, "field 'mButtonCancel'", Button.class);
    target.mCardViewDocsStateContainer = Utils.findRequiredViewAsType(source, R.id.cardview_verify_account_balance_docs_state_container, "field 'mCardViewDocsStateContainer'", CardView.class);
    target.mCardViewKYCStateContainer = Utils.findRequiredViewAsType(source, R.id.cardview_verify_account_balance_kyc_state_container, "field 'mCardViewKYCStateContainer'", CardView.class);
    target.mTextViewDocsState = Utils.findRequiredViewAsType(source, R.id.textview_verify_account_balance_docs_state, "field 'mTextViewDocsState'", TextView.class);
    target.mTextViewKYCState = Utils.findRequiredViewAsType(source, R.id.textview_verify_account_balance_kyc_state, "field 'mTextViewKYCState'", TextView.class);
    target.mButtonKYCSend = Utils.findRequiredViewAsType(source, R.id.button_verify_account_balance_kyc_state_send, "field 'mButtonKYCSend'", Button.class);
    target.mButtonDocSend = Utils.findRequiredViewAsType(source, R.id.button_verify_account_balance_docs_state_send, "field 'mButtonDocSend'", Button.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview_verify_account_balance, "field 'mScrollView'", NestedScrollView.class);
    // Looked up without a class check, so the overlay may be any View type; only its presence is
    // required.
    target.mViewEditableOverlay = Utils.findRequiredView(source, R.id.view_verify_account_balance_alpha_editable_overlay, "field 'mViewEditableOverlay'");
    target.mLinearLayoutEditTextContainer = Utils.findRequiredViewAsType(source, R.id.linearlayout_verify_account_balance_edit_text_container, "field 'mLinearLayoutEditTextContainer'", LinearLayout.class);
    // Resources come from the source view's context, so each string is read once here for that
    // context's configuration and is not refreshed later.
    Resources res = source.getContext().getResources();
    target.personal = res.getString(R.string.storefront_credit_card_profile_profile_type_personal);
    target.business = res.getString(R.string.storefront_credit_card_profile_profile_type_business);
    target.errorField = res.getString(R.string.error_field);
    target.profileTypeLabel = res.getString(R.string.storefront_credit_card_profile_profile_type_label);
    target.selectBankLabel = res.getString(R.string.storefront_credit_card_profile_select_bank_label);
    target.businessTypeLabel = res.getString(R.string.storefront_credit_card_profile_business_type_label);
    target.productTypeLabel = res.getString(R.string.storefront_credit_card_profile_product_type_label);
    target.required = res.getString(R.string.storefront_credit_card_profile_required);
    target.invoicePdfNote = res.getString(R.string.invoice_pdf_note);
    target.additionalDocumentNameInput = res.getString(R.string.storefront_credit_card_profile_additional_document_name_input);
    // The eight additional-document option strings go into separate fields numbered 0 to 7, one
    // for each numbered resource id.
    target.additionalDocumentOption0 = res.getString(R.string.storefront_credit_card_profile_additional_documents_0);
    target.additionalDocumentOption1 = res.getString(R.string.storefront_credit_card_profile_additional_documents_1);
    target.additionalDocumentOption2 = res.getString(R.string.storefront_credit_card_profile_additional_documents_2);
    target.additionalDocumentOption3 = res.getString(R.string.storefront_credit_card_profile_additional_documents_3);
    target.additionalDocumentOption4 = res.getString(R.string.storefront_credit_card_profile_additional_documents_4);
    target.additionalDocumentOption5 = res.getString(R.string.storefront_credit_card_profile_additional_documents_5);
    target.additionalDocumentOption6 = res.getString(R.string.storefront_credit_card_profile_additional_documents_6);
    target.additionalDocumentOption7 = res.getString(R.string.storefront_credit_card_profile_additional_documents_7);
    // Captions for the rejected, approved and pending buttons are read last; like every string
    // here they stay set after unbind.
    target.buttonRejected = res.getString(R.string.storefront_credit_card_profile_button_rejected);
    target.buttonApproved = res.getString(R.string.storefront_credit_card_profile_button_approved);
    target.buttonPending = res.getString(R.string.storefront_credit_card_profile_button_pending);
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the method null this.target right away and still reach the
    // fragment's fields.
    VerifyAccountBalanceFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once per
    // bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the strings loaded in the constructor keep their values on the
    // fragment.
    target.toolbar = null;
    target.mEditTextProfileType = null;
    target.mEditTextBank = null;
    target.mEditTextBusinessType = null;
    target.mEditTextProductType = null;
    target.mEditTextReturnPolicy = null;
    target.mEditTextShopUrl = null;
    target.mEditTextAdditionalDocument = null;
    target.mSwipeRefreshLayout = null;
    target.mTextViewStateDescription = null;
    target.mRecyclerViewCreditsPaper = null;
    target.mButtonCancel = null;
    target.mCardViewDocsStateContainer = null;
    target.mCardViewKYCStateContainer = null;
    target.mTextViewDocsState = null;
    target.mTextViewKYCState = null;
    target.mButtonKYCSend = null;
    target.mButtonDocSend = null;
    target.mScrollView = null;
    target.mViewEditableOverlay = null;
    target.mLinearLayoutEditTextContainer = null;
  }
}
