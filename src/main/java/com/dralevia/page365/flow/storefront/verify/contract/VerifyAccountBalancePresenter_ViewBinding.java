/*
 * Fills the presenter's Lstorefront string fields from Android resources, which provides its slot
 * and profile-type labels. There are no views to bind, so unbind does nothing and the strings stay
 * set.
 */
package com.dralevia.page365.flow.storefront.verify.contract;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.dralevia.page365.R;

public class VerifyAccountBalancePresenter_ViewBinding implements Unbinder {

  /**
   * Accepts a View only to take its context, then defers to the Context constructor, so both paths
   * load the same strings.
   */
  @Deprecated
  public VerifyAccountBalancePresenter_ViewBinding(VerifyAccountBalancePresenter target, View source) {
    this(target, source.getContext());
  }

  /**
   * Reads all fourteen label strings once, from the given context's resources; labels the
   * presenter builds later use the values from this call.
   */
  public VerifyAccountBalancePresenter_ViewBinding(VerifyAccountBalancePresenter target, Context context) {
    Resources res = context.getResources();
    target.Lstorefront_credit_card_profile_button_add_id_photo = res.getString(R.string.storefront_credit_card_profile_button_add_id_photo);
    target.Lstorefront_credit_card_profile_button_add_passbook_photo = res.getString(R.string.storefront_credit_card_profile_button_add_passbook_photo);
    target.Lstorefront_credit_card_profile_button_add_bank_statement_photo_fullname = res.getString(R.string.storefront_credit_card_profile_button_add_bank_statement_photo_fullname);
    target.Lstorefront_credit_card_profile_button_add_bank_statement_photo_shortname = res.getString(R.string.storefront_credit_card_profile_button_add_bank_statement_photo_shortname);
    target.Lstorefront_credit_card_profile_button_add_company_regis_doc_photo = res.getString(R.string.storefront_credit_card_profile_button_add_company_regis_doc_photo);
    target.Lstorefront_credit_card_profile_button_add_company_cert_photo_fullname = res.getString(R.string.storefront_credit_card_profile_button_add_company_cert_photo_fullname);
    target.Lstorefront_credit_card_profile_button_add_company_cert_photo_shortname = res.getString(R.string.storefront_credit_card_profile_button_add_company_cert_photo_shortname);
    target.Lstorefront_credit_card_profile_button_add_shareholder_photo_fullname = res.getString(R.string.storefront_credit_card_profile_button_add_shareholder_photo_fullname);
    target.Lstorefront_credit_card_profile_button_add_shareholder_photo_shortname = res.getString(R.string.storefront_credit_card_profile_button_add_shareholder_photo_shortname);
    target.Lstorefront_credit_card_profile_button_add_vat_regis_photo_fullname = res.getString(R.string.storefront_credit_card_profile_button_add_vat_regis_photo_fullname);
    target.Lstorefront_credit_card_profile_button_add_vat_regis_photo_shortname = res.getString(R.string.storefront_credit_card_profile_button_add_vat_regis_photo_shortname);
    target.Lstorefront_credit_card_profile_profile_type_label = res.getString(R.string.storefront_credit_card_profile_profile_type_label);
    target.Lstorefront_credit_card_profile_profile_type_business = res.getString(R.string.storefront_credit_card_profile_profile_type_business);
    target.Lstorefront_credit_card_profile_profile_type_personal = res.getString(R.string.storefront_credit_card_profile_profile_type_personal);
  }

  /**
   * Nothing to release, since only strings were bound, and they are left in place.
   */
  @Override
  public void unbind() {
  }
}
