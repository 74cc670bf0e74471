/*
 * The form's data falls into two groups. Values derived from the server's profile, such as the
 * type code and the checks' state codes with their string and colour resources, are read-only
 * here. The bank account and text fields also have setters. Nothing here changes the profile type.
 */
package verification;

import java.util.Map;

import account2.SellerProfile;
import app.document.EvidenceItem;

/**
 * The seller's credit card profile as the verification form shows and edits it. The docs and KYC
 * checks each have a state code: -404 not sent, 1 pending, 2 rejected, 3 approved.
 */
public interface VerifyAccountState {

    SellerProfile getProfile();

    /** The profile's id, which deleting it takes. */
    Long getAccountId();

    /** -404 none chosen, 1 business, 2 personal. */
    int getProfileTypeCode();

    /** The profile type's name as the form shows it. */
    String getProfileType();

    /** The profile type as the server takes it ("business", "personal"), null when none is chosen. */
    String getProfileTypeKey();

    int getDocsStateCode();

    /**
     * Returns the same kind of code as getDocsStateCode, for the KYC check.
     */
    int getKycState();

    /** String resources; R.string.EMPTY_STRING where there is nothing to show. */
    int getDocsStateText();

    /**
     * The KYC check's label, from the same resources as getDocsStateText.
     */
    int getKycStateText();

    /** The KYC check's explanation. */
    int getStateDescriptionRes();

    /** The docs check's explanation. */
    int getStateDescriptionAltRes();

    /** Colour resources of the state texts. */
    int getDocsStateColor();

    int getKycStateColor();

    /** The document slots by type, in the order they show. */
    Map<Integer, EvidenceItem> getPhotoSlots();

    /**
     * Title of the seller-named document's slot; null when that slot is empty.
     */
    String getAdditionalDocumentName();

    /**
     * Null until a bank account is found on the profile or set.
     */
    Long getBankId();

    /** The chosen bank account as the form shows it. */
    String getBankAccount();

    /**
     * Sets the id and the shown text together from one summary.
     */
    void setBankAccount(SellerProfile.BankAccountSummary bankAccount);

    String getBusinessType();

    void setBusinessType(String businessType);

    String getProductType();

    void setProductType(String productType);

    String getShopUrl();

    void setShopUrl(String shopUrl);

    String getReturnPolicy();

    void setReturnPolicy(String returnPolicy);
}
