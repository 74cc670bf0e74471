/*
 * Binds an adapter row holder to its layout. The constructor looks up the image and title views by
 * id, failing through Utils if either is missing or has another type, and loads the placeholder
 * drawable from the row's context. unbind later drops the two view references.
 */
package com.dralevia.page365.flow.storefront.verify.evidence;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dralevia.page365.R;

import butterknife.internal.Utils;

public class AccountBalanceEvidenceRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AccountBalanceEvidenceRecyclerAdapter.ViewHolder target;

  public AccountBalanceEvidenceRecyclerAdapter$ViewHolder_ViewBinding(AccountBalanceEvidenceRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgEvidence = Utils.findRequiredViewAsType(source, R.id.imageview_account_balance_evidence_image, "field 'imgEvidence'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_account_balance_evidence_title, "field 'tvTitle'", TextView.class);
    // Resolved from the row view's own context, so it follows that context's theme and resources;
    // unbind leaves this field as it is.
    target.drawableAddPhoto = androidx.core.content.ContextCompat.getDrawable(source.getContext(), R.drawable.ic_add_a_photo_black_op50_120dp);
  }

  /**
   * Releases the holder's views; a second call throws, as the binding is already cleared.
   */
  @Override
  public void unbind() {
    AccountBalanceEvidenceRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgEvidence = null;
    target.tvTitle = null;
  }
}
