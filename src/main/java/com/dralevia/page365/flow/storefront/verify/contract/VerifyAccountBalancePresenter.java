/*
 * Drives the account-balance verification screen by fetching one account's seller profile through
 * SettingsApi. It turns that profile into a ProfileState, which holds a profile-type label and an
 * ordered map of document photo slots, and hands it to VerifyView to draw. User choices arrive
 * through selectProfileType, setAdditionalDocument and showBankPicker; these edit the cached
 * ProfileState in place and redraw it. sendDocs and sendKyc validate the form and the slots before
 * uploading, and each response carrying a profile replaces the cached state through applyResponse.
 * init must run before any slot or type label is built, because those labels are bound there.
 */
package com.dralevia.page365.flow.storefront.verify.contract;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.dralevia.page365.R;

import app.bank.SettingsApi;

import account2.SellerProfile;

import app.network.request.RequestBodyFactory;

import app.ui.DialogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import verification.ProfileState;
import verification.VerifyAccountState;
import verification.VerifyPresenter;
import verification.VerifyView;

import app.document.EvidenceItem;

import callback.OrderCallback;

public class VerifyAccountBalancePresenter implements VerifyPresenter {

    /**
     * Type codes compared with ProfileState's code and passed to selectProfileType; the NONE value
     * only has to differ from the two real codes, and start uses it to decide whether to reuse the
     * cached state.
     */
    private static final int PROFILE_TYPE_NONE = -404;
    private static final int PROFILE_TYPE_BUSINESS = 1;
    private static final int PROFILE_TYPE_PERSONAL = 2;

    /**
     * Keys of the photo slot map and document types of its EvidenceItems. validateThen exempts
     * BILL and VAT_REGIS from the photo check, and the four business keys are the ones
     * updatePhotoSlots adds and removes.
     */
    private static final int EVIDENCE_PASSBOOK = 1;
    private static final int EVIDENCE_ID_CARD = 2;
    private static final int EVIDENCE_BILL = 3;
    private static final int EVIDENCE_COMPANY_REGIS_DOC = 4;
    private static final int EVIDENCE_COMPANY_CERTIFICATION = 5;
    private static final int EVIDENCE_SHAREHOLDER = 6;
    private static final int EVIDENCE_VAT_REGIS = 7;
    private static final int EVIDENCE_ADDITIONAL_DOCUMENT = 8;

    /**
     * Filled by ButterKnife.bind in init(Activity); until that runs, these labels are null and the
     * strings built from them would read "null".
     */
    @BindString(R.string.storefront_credit_card_profile_profile_type_personal)
    String Lstorefront_credit_card_profile_profile_type_personal;
    @BindString(R.string.storefront_credit_card_profile_profile_type_business)
    String Lstorefront_credit_card_profile_profile_type_business;
    @BindString(R.string.storefront_credit_card_profile_profile_type_label)
    String Lstorefront_credit_card_profile_profile_type_label;

    @BindString(R.string.storefront_credit_card_profile_button_add_id_photo)
    String Lstorefront_credit_card_profile_button_add_id_photo;
    @BindString(R.string.storefront_credit_card_profile_button_add_passbook_photo)
    String Lstorefront_credit_card_profile_button_add_passbook_photo;
    @BindString(R.string.storefront_credit_card_profile_button_add_bank_statement_photo_fullname)
    String Lstorefront_credit_card_profile_button_add_bank_statement_photo_fullname;
    @BindString(R.string.storefront_credit_card_profile_button_add_bank_statement_photo_shortname)
    String Lstorefront_credit_card_profile_button_add_bank_statement_photo_shortname;
    //biz documents
    @BindString(R.string.storefront_credit_card_profile_button_add_company_regis_doc_photo)
    String Lstorefront_credit_card_profile_button_add_company_regis_doc_photo;
    @BindString(R.string.storefront_credit_card_profile_button_add_company_cert_photo_fullname)
    String Lstorefront_credit_card_profile_button_add_company_cert_photo_fullname;
    @BindString(R.string.storefront_credit_card_profile_button_add_company_cert_photo_shortname)
    String Lstorefront_credit_card_profile_button_add_company_cert_photo_shortname;
    @BindString(R.string.storefront_credit_card_profile_button_add_shareholder_photo_fullname)
    String Lstorefront_credit_card_profile_button_add_shareholder_photo_fullname;
    @BindString(R.string.storefront_credit_card_profile_button_add_shareholder_photo_shortname)
    String Lstorefront_credit_card_profile_button_add_shareholder_photo_shortname;
    @BindString(R.string.storefront_credit_card_profile_button_add_vat_regis_photo_fullname)
    String Lstorefront_credit_card_profile_button_add_vat_regis_photo_fullname;
    @BindString(R.string.storefront_credit_card_profile_button_add_vat_regis_photo_shortname)
    String Lstorefront_credit_card_profile_button_add_vat_regis_photo_shortname;

    /**
     * Collaborators and account id are fixed at construction; every request is made for accountId.
     */
    private final SettingsApi api;
    private final VerifyView view;
    private final String accountId;
    /**
     * Cached screen state, null until the first successful load. Most user actions do nothing
     * while it is null, and showBankPicker resets it to null when the profile has no bank
     * accounts.
     */
    private ProfileState profileState;

    public VerifyAccountBalancePresenter(VerifyView view, SettingsApi api, String accountId) {
        this.api = api;
        this.accountId = accountId;
        this.view = view;
        // Registers this presenter with the view during construction, so the view can call back as
        // soon as the constructor returns.
        this.view.setPresenter(this);
    }

    /**
     * Runs orderCallback only when validateFields passes and every required slot has either an
     * in-memory image or a non-empty URL. The slot loop is skipped entirely when a text field
     * fails, so document errors appear only once the fields are filled. Example: a personal
     * profile has ID card, passbook and bank statement slots. With no passbook image or URL,
     * showDocumentError(1) is called and nothing is sent; a missing bank statement alone would not
     * block the submit.
     */
    private void validateThen(VerifyAccountState state, OrderCallback orderCallback) {
        boolean canSubmit = validateFields(state);
        if (canSubmit) {
            for (EvidenceItem item : state.getPhotoSlots().values()) {
                // bank statement and VAT registration photos are optional
                boolean required = item.getDocumentType() != EVIDENCE_BILL && item.getDocumentType() != EVIDENCE_VAT_REGIS;
                if (required && item.getImage() == null && TextUtils.isEmpty(item.getImageUrl())) {
                    view.showDocumentError(item.getDocumentType());
                    canSubmit = false;
                }
            }

            if (canSubmit) {
                // The loading indicator is turned on before the request; saveCallback turns it
                // off. If orderCallback throws, the indicator is turned off and an error is shown.
                view.showSubmitLoading(true);

                try {
                    orderCallback.run();
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showSubmitLoading(false);
                    view.showError("onFailure");
                }
            }

        }
    }

    /**
     * Checks every required text field so that all errors show at once; resetScroll is
     * called once if any check fails.
     */
    private boolean validateFields(VerifyAccountState state) {
        boolean canSubmit = true;
        if (TextUtils.isEmpty(state.getProfileType())) {
            view.showProfileTypeError();
            canSubmit = false;
        }
        if (TextUtils.isEmpty(state.getBankAccount())) {
            view.showBankError();
            canSubmit = false;
        }
        if (TextUtils.isEmpty(state.getBusinessType())) {
            view.showBusinessTypeError();
            canSubmit = false;
        }
        if (TextUtils.isEmpty(state.getProductType())) {
            view.showProductTypeError();
            canSubmit = false;
        }
        if (TextUtils.isEmpty(state.getReturnPolicy())) {
            view.showReturnPolicyError();
            canSubmit = false;
        }
        if (!canSubmit) {
            view.resetScroll();
        }
        return canSubmit;
    }

    /**
     * Rebuilds the type label and photo slots from the cached SellerProfile and redraws at once,
     * before the network reply. Slots changed locally since the last load, such as an additional
     * document or business slots from selectProfileType, are discarded, because buildPhotoMap
     * works only from the profile.
     */
    private void refreshState() {

        if (profileState != null && profileState.getProfile() != null) {
            // The code comes from the profile's stored type string, so the label follows the saved
            // profile rather than a type chosen locally.
            int profileType = ProfileState.profileTypeCode(profileState.getProfile().getProfileType());
            profileState = new ProfileState(profileState.getProfile(), profileTypeName(profileType),
                    buildPhotoMap(profileState.getProfile()));
            view.showProfileState(profileState);
        }
    }

    /**
     * build form parts
     */
    private Map<String, RequestBody> buildParams(VerifyAccountState state) {

        // Sends the bank id and the profile type key from state, not the display text checked in
        // validateFields; photos travel separately as multipart parts.
        return RequestBodyFactory.INSTANCE.updateStoreProfile(state.getProfileTypeKey(),
                state.getBankId(),
                state.getBusinessType(),
                state.getProductType(),
                state.getShopUrl(),
                state.getReturnPolicy());
    }

    /**
     * update slots for business profile
     */
    private void updatePhotoSlots(int profileType) {


        // The map is edited in place, so changes are visible through profileState without building
        // a new state; a null map leaves the slots as they are.
        LinkedHashMap<Integer,EvidenceItem> photoMap = profileState.getPhotoSlots();

        if (photoMap != null) {
            // Each of the four business slots follows the same rule. It is added empty when
            // missing and the type is business, removed when present and the type is personal, and
            // left alone for any other code such as NONE. Because the map keeps insertion order,
            // added slots land after existing ones, including an additional document.
            if (photoMap.get(EVIDENCE_COMPANY_REGIS_DOC) == null) {
                if (profileType == PROFILE_TYPE_BUSINESS) {
                    photoMap.put(EVIDENCE_COMPANY_REGIS_DOC, new EvidenceItem(EVIDENCE_COMPANY_REGIS_DOC
                            , Lstorefront_credit_card_profile_button_add_company_regis_doc_photo));
                }
            } else {
                if (profileType == PROFILE_TYPE_PERSONAL) {
                    photoMap.remove(EVIDENCE_COMPANY_REGIS_DOC);
                }
            }

            if (photoMap.get(EVIDENCE_COMPANY_CERTIFICATION) == null) {
                if (profileType == PROFILE_TYPE_BUSINESS) {
                    // The label joins full name, space, short name and space, the same form
                    // buildPhotoMap uses, so a slot reads alike whether it came from the server or
                    // was added here.
                    photoMap.put(EVIDENCE_COMPANY_CERTIFICATION, new EvidenceItem(EVIDENCE_COMPANY_CERTIFICATION
                            , Lstorefront_credit_card_profile_button_add_company_cert_photo_fullname + " "
                            + Lstorefront_credit_card_profile_button_add_company_cert_photo_shortname + " "));
                }
            } else {
                if (profileType == PROFILE_TYPE_PERSONAL) {
                    photoMap.remove(EVIDENCE_COMPANY_CERTIFICATION);
                }
            }

            if (photoMap.get(EVIDENCE_SHAREHOLDER) == null) {
                if (profileType == PROFILE_TYPE_BUSINESS) {
                    photoMap.put(EVIDENCE_SHAREHOLDER, new EvidenceItem(EVIDENCE_SHAREHOLDER
                            , Lstorefront_credit_card_profile_button_add_shareholder_photo_fullname + " "
                            + Lstorefront_credit_card_profile_button_add_shareholder_photo_shortname + " "));
                }
            } else {
                if (profileType == PROFILE_TYPE_PERSONAL) {
                    photoMap.remove(EVIDENCE_SHAREHOLDER);
                }
            }

            if (photoMap.get(EVIDENCE_VAT_REGIS) == null) {
                if (profileType == PROFILE_TYPE_BUSINESS) {
                    photoMap.put(EVIDENCE_VAT_REGIS, new EvidenceItem(EVIDENCE_VAT_REGIS
                            , Lstorefront_credit_card_profile_button_add_vat_regis_photo_fullname + " "
                            + Lstorefront_credit_card_profile_button_add_vat_regis_photo_shortname + " "));
                }
            } else {
                if (profileType == PROFILE_TYPE_PERSONAL) {
                    photoMap.remove(EVIDENCE_VAT_REGIS);
                }
            }


        }
    }

    /**
     * Exceptions from building the parts or enqueuing propagate to validateThen, which hides the
     * loading indicator and shows an error.
     */
    private void submitCreate(VerifyAccountState state) throws Exception {

        List<MultipartBody.Part> docs = RequestBodyFactory.INSTANCE.documentParts(state.getPhotoSlots().values());

        api.uploadCreditCardDocs(accountId, buildParams(state), docs)
                .enqueue(saveCallback);
    }

    /**
     * Same form and parts as submitCreate but sent to the KYC endpoint; both paths share
     * saveCallback.
     */
    private void submitUpdate(VerifyAccountState state) throws Exception {

        api.uploadKycDocs(accountId, buildParams(state),
                RequestBodyFactory.INSTANCE.documentParts(state.getPhotoSlots().values()))
                .enqueue(saveCallback);
    }

    /**
     * Removes and redraws only when an additional-document slot exists, so a call with nothing to
     * remove causes no redraw.
     */
    private void removeAdditionalDocument() {
        if (profileState != null && profileState.getPhotoSlots() != null) {
            if (profileState.getPhotoSlots().get(EVIDENCE_ADDITIONAL_DOCUMENT) != null) {
                profileState.getPhotoSlots().remove(EVIDENCE_ADDITIONAL_DOCUMENT);
                view.showProfileState(profileState);
            }
        }
    }

    /**
     * Replaces the cached state wholesale with one built from the server profile, dropping any
     * unsent local slot edits, then redraws.
     */
    private void applyResponse(SellerProfile profile) {
        int profileType = ProfileState.profileTypeCode(profile.getProfileType());
        profileState = new ProfileState(profile, profileTypeName(profileType), buildPhotoMap(profile));
        view.showProfileState(profileState);
    }

    /**
     * Slots are inserted in display order: the ID card comes before the passbook even though the
     * passbook key is lower, since LinkedHashMap iterates by insertion. Business profiles, matched
     * by exact equality of the type string with business, get four more slots. They also get an
     * additional-document slot, but only when the profile has a non-empty document value. A null
     * profile yields an empty map.
     */
    private LinkedHashMap<Integer,EvidenceItem> buildPhotoMap(SellerProfile profile) {

        LinkedHashMap<Integer,EvidenceItem> map = new LinkedHashMap<>();
        if (profile != null) {
            map.put(EVIDENCE_ID_CARD, new EvidenceItem(
                    EVIDENCE_ID_CARD,
                    Lstorefront_credit_card_profile_button_add_id_photo,
                    profile.getIdCard()));

            map.put(EVIDENCE_PASSBOOK, new EvidenceItem(
                    EVIDENCE_PASSBOOK,
                    Lstorefront_credit_card_profile_button_add_passbook_photo,
                    profile.getPassbook()));

            map.put(EVIDENCE_BILL, new EvidenceItem(
                    EVIDENCE_BILL,
                    Lstorefront_credit_card_profile_button_add_bank_statement_photo_fullname + " "
                            + Lstorefront_credit_card_profile_button_add_bank_statement_photo_shortname + " ",
                    profile.getBankStatement()));

            if (TextUtils.equals(profile.getProfileType(), "business")) {
                map.put(EVIDENCE_COMPANY_REGIS_DOC, new EvidenceItem(
                        EVIDENCE_COMPANY_REGIS_DOC,
                        Lstorefront_credit_card_profile_button_add_company_regis_doc_photo,
                        profile.getCompanyRegisDoc()));

                map.put(EVIDENCE_COMPANY_CERTIFICATION, new EvidenceItem(
                        EVIDENCE_COMPANY_CERTIFICATION,
                        Lstorefront_credit_card_profile_button_add_company_cert_photo_fullname + " "
                                + Lstorefront_credit_card_profile_button_add_company_cert_photo_shortname + " ",
                        profile.getCompanyCert()));

                map.put(EVIDENCE_SHAREHOLDER, new EvidenceItem(
                        EVIDENCE_SHAREHOLDER,
                        Lstorefront_credit_card_profile_button_add_shareholder_photo_fullname + " "
                                + Lstorefront_credit_card_profile_button_add_shareholder_photo_shortname + " ",
                        profile.getShareholder()));

                map.put(EVIDENCE_VAT_REGIS, new EvidenceItem(
                        EVIDENCE_VAT_REGIS,
                        Lstorefront_credit_card_profile_button_add_vat_regis_photo_fullname + " "
                                + Lstorefront_credit_card_profile_button_add_vat_regis_photo_shortname + " ",
                        profile.getVatRegis()));

                if (!TextUtils.isEmpty(profile.getAdditionalDocument())) {
                    map.put(EVIDENCE_ADDITIONAL_DOCUMENT, new EvidenceItem(
                            EVIDENCE_ADDITIONAL_DOCUMENT,
                            profile.getAdditionalDocumentName(),
                            profile.getAdditionalDocument()));
                }
            }

        }

        return map;
    }

    /**
     * Maps a type code to its bound label; the unset code gives the prompt label, and any other
     * code, for example 3, gives an empty string.
     */
    private String profileTypeName(int profileType) {
        switch (profileType) {
            case PROFILE_TYPE_NONE:
                return Lstorefront_credit_card_profile_profile_type_label;
            case PROFILE_TYPE_PERSONAL:
                return Lstorefront_credit_card_profile_profile_type_personal;
            case PROFILE_TYPE_BUSINESS:
                return Lstorefront_credit_card_profile_profile_type_business;
            default:
                return "";
        }
    }

    /**
     * Handles profile fetches from loadProfile. The state spinner is hidden on every outcome, and
     * a successful response with a null body counts as an error.
     */
    private Callback<SellerProfile> stateCallback = new Callback<SellerProfile>() {
        @Override
        public void onResponse(Call<SellerProfile> call, Response<SellerProfile> response) {

            view.showStateLoading(false);
            if (response.isSuccessful() && response.body() != null) {
                applyResponse(response.body());
            } else {
                view.showError("isNotSuccessFul");
            }
        }

        @Override
        public void onFailure(Call<SellerProfile> call, Throwable t) {

            view.showStateLoading(false);
            view.showError("onFailure");
        }
    };

    /**
     * Used only for deleting a profile. On success it starts a fresh loadProfile and also applies
     * the delete response's profile at once, so the screen is drawn from that body until the fetch
     * answers through stateCallback.
     */
    private Callback<SellerProfile> submitCallback = new Callback<SellerProfile>() {
        @Override
        public void onResponse(Call<SellerProfile> call, Response<SellerProfile> response) {
            view.showSubmitLoading(false);
            if (response.isSuccessful() && response.body() != null) {
                loadProfile();
                applyResponse(response.body());
            } else {
                view.showError("isNotSuccessFul");
            }
        }

        @Override
        public void onFailure(Call<SellerProfile> call, Throwable t) {
            view.showSubmitLoading(false);

            view.showError("onFailure");
        }
    };

    /**
     * Shared by both upload paths; it ends the submit loading begun in validateThen and, on
     * success, redraws from the returned profile.
     */
    private Callback<SellerProfile> saveCallback = new Callback<SellerProfile>() {
        @Override
        public void onResponse(Call<SellerProfile> call, Response<SellerProfile> response) {
            view.showSubmitLoading(false);
            if (response.isSuccessful() && response.body() != null) {
                applyResponse(response.body());
            } else {
                view.showError("isNotSuccessFul");
            }
        }

        @Override
        public void onFailure(Call<SellerProfile> call, Throwable t) {
            view.showSubmitLoading(false);

            view.showError("onFailure");
        }
    };

    /**
     * Replaces any existing additional document with a new empty slot called name. The slot has no
     * image, and type 8 is not exempt in validateThen, so a submit is blocked until an image is
     * attached.
     */
    @Override
    public void setAdditionalDocument(String name) {

        removeAdditionalDocument();

        if (profileState != null) {
            profileState.getPhotoSlots().put(EVIDENCE_ADDITIONAL_DOCUMENT, new EvidenceItem(EVIDENCE_ADDITIONAL_DOCUMENT, name));
            view.showProfileState(profileState);
        }
    }

    @Override
    public void deleteAccount(Long id) {
        // A null id sends nothing and shows no loading.
        if (id == null) {
            return;
        }

        view.showSubmitLoading(true);
        api.deleteCreditCardProfile(accountId, id).enqueue(submitCallback);
    }

    @Override
    public void clearAdditionalDocument() {
        removeAdditionalDocument();
    }

    @Override
    public void loadProfile() {
        // Shows the spinner and redraws from the cached profile before the request, so the screen
        // has content while the fetch runs; stateCallback hides the spinner.
        view.showStateLoading(true);

        refreshState();

        api.getCreditCardProfile(accountId).enqueue(stateCallback);

    }

    @Override
    public void sendDocs(VerifyAccountState state) {
        // The lambda defers the upload so that validateThen decides whether it runs at all.
        validateThen(state, ()->submitCreate(state));
    }

    @Override
    public void sendKyc(VerifyAccountState state) {
        validateThen(state, ()->submitUpdate(state));
    }

    @Override
    public void init(Activity activity) {
        // Fills the Lstorefront label fields from the activity's resources; until this runs,
        // labels built by buildPhotoMap and profileTypeName are null.
        ButterKnife.bind(this, activity);
    }

    @Override
    public void start() {

        // A cached state whose type is still unset is redrawn without a request, keeping the form
        // in progress. Any other case, including no cached state, triggers a fresh load.
        if (profileState != null && profileState.getProfileTypeCode() == PROFILE_TYPE_NONE) {
            view.showProfileState(profileState);
        } else {
            loadProfile();
        }
    }

    @Override
    public void selectProfileType(int type) {
        // Without a cached state the choice is ignored; otherwise the type, its label and the
        // slots change in place, and nothing is sent until a submit.
        if (profileState != null) {
            profileState.setProfileType(type);
            profileState.setProfileTypeName(profileTypeName(type));
            // add or remove the business document slots
            updatePhotoSlots(type);
            view.showProfileState(profileState);
        }
    }

    @Override
    public void showBankPicker(View anchor) {
        List<DialogUtils.DialogItem> items = new ArrayList<>();

        // Nothing happens when no profile is cached. Each bank account becomes a popup row
        // labelled with its full name and number, and picking one hands that account to
        // view.onBankAccountSelected.
        if (profileState != null && profileState.getProfile() != null) {

            List<SellerProfile.BankAccountSummary> accounts = profileState.getProfile().getBankAccounts();
            if (accounts != null && !accounts.isEmpty()) {

                for (SellerProfile.BankAccountSummary account : accounts) {
                    items.add(new DialogUtils.DialogItem<>(account.getFullName()+" "+account.getNumber(), account, view::onBankAccountSelected));
                }

                DialogUtils.showPopupItemList(anchor, items);
            } else {
                // With no bank accounts the cached state is dropped, so calls that need it, such
                // as selectProfileType, do nothing until a load succeeds again.
                profileState = null;
                view.showNoBankAccounts();
            }
        }
    }
}
