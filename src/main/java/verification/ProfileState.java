/*
 * Copies the profile type, business and product types, shop URL, return policy and bank account
 * out of the SellerProfile once, in the constructor, into fields the form then edits. The docs and
 * KYC states are instead read from the profile on every call, mapped to a code and then to string
 * and colour resources. The photo slot map is kept as passed, not copied, so the caller and this
 * state share it. The type code and its shown name are set separately, so a caller changing the
 * type must set both.
 */
package verification;

import java.util.LinkedHashMap;

import com.dralevia.page365.R;

import account2.SellerProfile;
import app.document.EvidenceItem;

/**
 * The verification form built from the seller's credit card profile as the server last sent it:
 * the chosen profile type, the document slots, and the text fields and bank account the seller
 * edits before sending.
 */
public class ProfileState implements VerifyAccountStateResult {

    /**
     * Code for an unknown or absent value, shared by profile types and check states.
     */
    private static final int NONE = -404;
    private static final int BUSINESS = 1;
    private static final int PERSONAL = 2;
    /** The slot of the document the seller names (contract.VerifyAccountBalancePresenter). */
    private static final int ADDITIONAL_DOCUMENT = 8;

    private final SellerProfile profile;
    private final LinkedHashMap<Integer, EvidenceItem> photoSlots;
    /**
     * Starts as the profile's type code; setProfileType changes it without touching
     * profileTypeName.
     */
    private int profileType;
    private String profileTypeName;
    /**
     * Null when the profile has no bank account and none has been picked.
     */
    private Long bankId;
    /**
     * The bank name, a space and the account number, e.g. name N and number 1234 give "N 1234".
     */
    private String bankAccount;
    private String businessType;
    private String productType;
    private String shopUrl;
    private String returnPolicy;

    /**
     * profile must not be null, as its getters are called here; later changes to it reach the
     * check states but not the copied fields.
     */
    public ProfileState(SellerProfile profile, String profileTypeName, LinkedHashMap<Integer, EvidenceItem> photoSlots) {
        this.profile = profile;
        this.profileTypeName = profileTypeName;
        this.photoSlots = photoSlots;
        this.profileType = profileTypeCode(profile.getProfileType());
        this.businessType = profile.getBusinessType();
        this.productType = profile.getProductType();
        this.shopUrl = profile.getShopUrl();
        this.returnPolicy = profile.getReturnPolicy();
        SellerProfile.BankAccountDetail bank = profile.getBankAccount();
        // Without a bank account, bankId and bankAccount stay null.
        if (bank != null) {
            this.bankId = bank.getId();
            // Java's string concatenation writes a null name or number as the text "null".
            this.bankAccount = bank.getName() + " " + bank.getNumber();
        }
    }

    /** The code of the server's profile type: 1 "business", 2 "personal", else -404. */
    public static int profileTypeCode(String profileType) {
        // Comparing from the constant keeps a null type from throwing: it falls through to -404.
        if ("business".equals(profileType)) {
            return BUSINESS;
        }
        if ("personal".equals(profileType)) {
            return PERSONAL;
        }
        return NONE;
    }

    /** The code of a check's state as the server sends it. */
    private static int stateCode(String state) {
        // E.g. "approved" gives 3; null or any other text gives -404.
        if ("pending".equals(state)) {
            return 1;
        }
        if ("rejected".equals(state)) {
            return 2;
        }
        if ("approved".equals(state)) {
            return 3;
        }
        return NONE;
    }

    /**
     * Pending, rejected and approved each have a button label; -404 and any other code get
     * R.string.EMPTY_STRING.
     */
    private static int stateText(int code) {
        switch (code) {
            case 1:
                return R.string.storefront_credit_card_profile_button_pending;
            case 2:
                return R.string.storefront_credit_card_profile_button_rejected;
            case 3:
                return R.string.storefront_credit_card_profile_button_approved;
            default:
                return R.string.EMPTY_STRING;
        }
    }

    /**
     * Only pending and rejected have an explanation; approved, like -404, gets
     * R.string.EMPTY_STRING.
     */
    private static int stateDescription(int code) {
        switch (code) {
            case 1:
                return R.string.storefront_credit_card_profile_tooltip_process;
            case 2:
                return R.string.storefront_credit_card_profile_description_rejected;
            default:
                return R.string.EMPTY_STRING;
        }
    }

    /**
     * Every code gets a colour; codes outside 1 to 3 get the none colour.
     */
    private static int stateColor(int code) {
        switch (code) {
            case 1:
                return R.color.verify_state_pending;
            case 2:
                return R.color.verify_state_rejected;
            case 3:
                return R.color.verify_state_approved;
            default:
                return R.color.verify_state_none;
        }
    }

    @Override
    public SellerProfile getProfile() {
        return profile;
    }

    @Override
    public Long getAccountId() {
        // Read from the profile on every call, not stored.
        return profile.getId();
    }

    @Override
    public int getProfileTypeCode() {
        return profileType;
    }

    /**
     * Changes only the code; the shown name stays until setProfileTypeName is called too.
     */
    public void setProfileType(int profileType) {
        this.profileType = profileType;
    }

    @Override
    public String getProfileType() {
        return profileTypeName;
    }

    public void setProfileTypeName(String profileTypeName) {
        this.profileTypeName = profileTypeName;
    }

    /**
     * Maps the current code back to the server's strings, e.g. 1 gives "business" and -404 gives
     * null.
     */
    @Override
    public String getProfileTypeKey() {
        switch (profileType) {
            case BUSINESS:
                return "business";
            case PERSONAL:
                return "personal";
            default:
                return null;
        }
    }

    @Override
    public int getDocsStateCode() {
        // Recomputed from the profile on every call; no state code is cached.
        return stateCode(profile.getDocsState());
    }

    @Override
    public int getKycState() {
        return stateCode(profile.getKycState());
    }

    @Override
    public int getDocsStateText() {
        // E.g. a docs state of "rejected" gives code 2 and so the rejected button label.
        return stateText(getDocsStateCode());
    }

    @Override
    public int getKycStateText() {
        return stateText(getKycState());
    }

    @Override
    public int getStateDescriptionRes() {
        return stateDescription(getKycState());
    }

    @Override
    public int getStateDescriptionAltRes() {
        return stateDescription(getDocsStateCode());
    }

    @Override
    public int getDocsStateColor() {
        return stateColor(getDocsStateCode());
    }

    @Override
    public int getKycStateColor() {
        return stateColor(getKycState());
    }

    @Override
    public LinkedHashMap<Integer, EvidenceItem> getPhotoSlots() {
        // Hands out the shared map itself, so changes made through it reach both this state and
        // the caller.
        return photoSlots;
    }

    @Override
    public String getAdditionalDocumentName() {
        // Null when slot 8 holds nothing.
        EvidenceItem slot = photoSlots.get(ADDITIONAL_DOCUMENT);
        return slot != null ? slot.getTitle() : null;
    }

    @Override
    public Long getBankId() {
        return bankId;
    }

    @Override
    public String getBankAccount() {
        return bankAccount;
    }

    @Override
    public void setBankAccount(SellerProfile.BankAccountSummary bankAccount) {
        // Uses the summary's full name where the constructor used the detail's name; both join the
        // number with one space.
        this.bankId = bankAccount.getId();
        this.bankAccount = bankAccount.getFullName() + " " + bankAccount.getNumber();
    }

    @Override
    public String getBusinessType() {
        return businessType;
    }

    @Override
    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    @Override
    public String getProductType() {
        return productType;
    }

    @Override
    public void setProductType(String productType) {
        this.productType = productType;
    }

    @Override
    public String getShopUrl() {
        return shopUrl;
    }

    @Override
    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    @Override
    public String getReturnPolicy() {
        return returnPolicy;
    }

    @Override
    public void setReturnPolicy(String returnPolicy) {
        this.returnPolicy = returnPolicy;
    }
}
