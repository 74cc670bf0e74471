/*
 * The presenter pushes everything through these callbacks: a whole state to render, two separate
 * progress toggles, and one error callback per form field so the view can point at the field that
 * needs fixing.
 */
package verification;

import account2.SellerProfile;

/**
 * The account balance verification screen as its presenter sees it
 * (VerifyAccountBalanceFragment).
 */
public interface VerifyView {

    /** The presenter registers itself here when it is made. */
    void setPresenter(VerifyPresenter presenter);

    void showProfileState(VerifyAccountStateResult state);

    /** The pull-to-refresh indicator, while the profile loads. */
    void showStateLoading(boolean loading);

    /** The blocking progress, while the form is sent or the profile deleted. */
    void showSubmitLoading(boolean loading);

    /**
     * Takes message text, not a resource id, unlike the state's texts.
     */
    void showError(String message);

    /** Back to the top of the form, where the checks' results show. */
    void resetScroll();

    /** Brings the slot of the document of this type into view. */
    void showDocumentError(int documentType);

    void showProfileTypeError();

    void showBankError();

    void showBusinessTypeError();

    void showProductTypeError();

    void showReturnPolicyError();

    /**
     * Receives the bank account the seller picked.
     */
    void onBankAccountSelected(SellerProfile.BankAccountSummary bankAccount);

    /** The profile has no bank account: the seller adds one in the payment settings. */
    void showNoBankAccounts();
}
