/*
 * The view drives its presenter through these calls: loading, changing the form's profile type,
 * bank account and additional document, and sending or deleting. sendDocs and sendKyc take the
 * form's state as an argument.
 */
package verification;

import android.app.Activity;
import android.view.View;

/**
 * What the account balance verification screen asks of its presenter
 * (contract.VerifyAccountBalancePresenter): load the seller's card profile, change the form, and send
 * or delete it.
 */
public interface VerifyPresenter {

    /** Resolves the presenter's texts from the activity hosting the screen. */
    void init(Activity activity);

    /** Shows the state waiting for a profile type again, or loads the profile. */
    void start();

    /**
     * Fetches the seller's profile again.
     */
    void loadProfile();

    /** 1 business, 2 personal. */
    void selectProfileType(int type);

    /** Offers the profile's bank accounts under the anchor. */
    void showBankPicker(View anchor);

    /**
     * Takes the name the seller gives the additional document.
     */
    void setAdditionalDocument(String name);

    void clearAdditionalDocument();

    /** Sends the form and its documents for the documents check. */
    void sendDocs(VerifyAccountState state);

    /** Sends the form and its documents for the identity (KYC) check. */
    void sendKyc(VerifyAccountState state);

    /** Deletes the profile with this id; null does nothing. */
    void deleteAccount(Long id);
}
