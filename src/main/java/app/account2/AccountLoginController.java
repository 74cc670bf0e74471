/*
 * Runs the account step that follows an account lookup. Depending on the AccountResponse, it shows
 * a plan-change dialog or goes straight to a server permission check; confirming the grant dialog
 * sets the Facebook app id and runs a read-permission login, followed by a publish-permission
 * login when the fetched config lists publish permissions. The profile, current access token and
 * push token are then posted as multipart parts, and the returned session status decides between
 * finishing, a delayed retry and a retry dialog. Each step reaches the activity through a weak
 * reference and stops once it is gone.
 */
package app.account2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.dralevia.page365.R;
import com.dralevia.page365.service.account.model.AccountResponse;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import account.AccountInfoLegacyRepository;
import account3.UserProfile;
import api.LegacySessionApi;
import app.account.ShareApi;
import app.dialog.BaseActivity;
import login.LoginStatusNetwork;
import app.network.request.RequestBodyFactory;
import app.product.graphql.DeviceTokenStore;
import app.ui.TextFormatter;
import callback.ResultCallback;
import data.facebook.FacebookLoginDetailResponse;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;
import okhttp3.RequestBody;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import com.google.android.gms.tasks.Task;

public class AccountLoginController {
    /**
     * Shared by every controller instance. Each show method closes and clears the tracked dialogs
     * before adding its own, so after any show the list holds at most one dialog.
     */
    private static final List<Dialog> dialogs = new ArrayList<>();

    private final String userId;
    private final WeakReference<BaseActivity> viewRef;
    private final Retrofit retrofit;
    private final CallbackManager request;
    private final ResultCallback<Boolean> callback;

    /**
     * Created with the no-argument constructor, so the delayed retries run on the looper of the
     * thread that built the controller.
     */
    private final Handler handler = new Handler();
    /**
     * Set by the first login success while publish permissions are pending. Once it is non-null,
     * cancel and error callbacks report false.
     */
    public LoginResult loginResult;
    /**
     * True from applyLoginConfig until the first login success when the config lists publish
     * permissions. It sends that success into the publish-permission login instead of the profile
     * request.
     */
    private boolean permissionPending = false;
    /**
     * Starts from the default config's publish permissions and is replaced by the fetched config
     * in applyLoginConfig.
     */
    private List<String> permissions = FacebookLoginDetailResponse.getDefault().getPublishPermissions();
    /**
     * Set when the single delayed retry for a waiting session runs, and never reset. A second
     * waiting status on this instance therefore reports false instead of retrying.
     */
    private boolean retried = false;
    /**
     * Holds the fetched config's version; when it is not null, it is set as the Graph request
     * version for the profile request.
     */
    String nonce = null;

    /**
     * Public methods
     **/

    private AccountLoginController(final BaseActivity activity, final Retrofit retrofit, final CallbackManager request, final String userId, final ResultCallback<Boolean> callback) {
        this.retrofit = retrofit;
        this.userId = userId;
        this.viewRef = new WeakReference<>(activity);
        this.request = request;
        this.callback = callback;
    }

    /**
     * The given callback gets true when a subscription is applied, and false on the failure paths
     * of the Facebook login and session steps.
     */
    public static AccountLoginController create(final BaseActivity activity, final Retrofit retrofit, final CallbackManager request, final String userId, final ResultCallback<Boolean> login) {
        return new AccountLoginController(activity, retrofit, request, userId, login);
    }

    /**
     * Example: a changed plan that is expired shows the downgrade dialog even if it is also paid,
     * because expiry is tested first. An unchanged plan that needs Facebook permissions skips the
     * dialogs and checks permission at once.
     */
    public void onAccountResponse(final AccountResponse response) {
        if (TextUtils.isEmpty(userId) || response == null) {
            return;
        }
        if (response.isPlanChanged()) {
            if (response.isExpired()) {
                showDowngradeDialog(response);
            } else if (response.isPaidPlan()) {
                showUpgradePaidDialog(response);
            } else {
                showUpgradeFreeDialog(response);
            }
        } else if (response.requiresFacebookPermissions()) {
            checkPermission(response);
        }
    }

    /**
     * Helper methods
     **/

    private void loginWithFacebook(final AccountResponse response) {
        if (getView() == null) return;
        getView().hideLoading();
        // Registered before the config is fetched so that the read login started in
        // applyLoginConfig reports into it. With publish permissions pending, the first success
        // keeps its result and asks for publish permissions; the next success requests the
        // profile.
        LoginManager.getInstance().registerCallback(request, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult result) {
                if (permissionPending) {
                    permissionPending = false;
                    loginResult = result;
                    LoginManager.getInstance().logInWithPublishPermissions(getView(), permissions);
                } else {
                    requestFacebookProfile(result, response);
                }
            }

            @Override
            public void onCancel() {
                // False is reported only when loginResult is set and nothing is pending, which is
                // the publish-permission round. A cancel in the read round, or with no publish
                // permissions, reports nothing unless an earlier round left loginResult set.
                if (callback != null && !permissionPending && loginResult != null) {
                    try {
                        callback.onResult(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(final FacebookException error) {
                Logger.error(error);
                if (callback != null && !permissionPending && loginResult != null) {
                    try {
                        callback.onResult(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        getView().showLoading();
        // The repository result arrives in applyLoginConfig, which hides the loading shown here
        // and starts the actual login.
        AccountInfoLegacyRepository.INSTANCE.fetchResult (res -> applyLoginConfig(res));
    }

    private void applyLoginConfig(FacebookLoginDetailResponse config) throws Exception {
        if (getView() == null) return;
        getView().hideLoading();
        final List<String> readPermissions = config.getReadPermissions();
        nonce = config.getVersion();
        permissions = config.getPublishPermissions();
        // An empty publish list makes the first login success go straight to the profile request.
        permissionPending = !permissions.isEmpty();
        // Logging out first drops any earlier Facebook session, so the read-permission login
        // starts fresh.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(getView(), readPermissions);
    }

    /**
     * Only a successful task reaches the token callback. A failed task is logged, and the
     * callback, and with it submitLogin, is not called.
     */
    private static void fetchInstanceId(ResultCallback<String> tokenCallback, Task task) {
        if (task.isSuccessful()) {
            String instanceId = (String) task.getResult();
            try {
                tokenCallback.onResult(instanceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else Logger.warn(task.getException(), "getInstanceId failed");
    }

    /**
     * Marks the waiting retry as used before posting again, so a later waiting status ends with
     * false instead of another retry.
     */
    private void retryAfterDelay(HashMap<String, RequestBody> params) {
        retried = true;
        postLogin(params);
    }

    private void retryFromDialog(HashMap<String, RequestBody> params, DialogInterface dialogInterface, int i) {
        postLogin(params);
    }

    private static void logOutFromDialog(DialogInterface dialogInterface, int i) {
        LoginManager.getInstance().logOut();
    }

    /**
     * Unlike retryAfterDelay, this leaves retried unchanged, so statuses that are neither waiting,
     * failure nor success keep retrying every 3000 ms with no limit.
     */
    private void retryLater(HashMap<String, RequestBody> params) {
        postLogin(params);
    }

    /**
     * A false status only hides the loading; fetchPermissionStatus has already shown a toast for
     * both non-success replies and failed calls.
     */
    private void onPermissionChecked(AccountResponse response, Boolean status) throws Exception {
        getView().hideLoading();
        if (status) showGrantPermissionDialog(response);
    }

    /**
     * An empty push token is not stored but is still passed to signInParts. The account id is sent
     * as text, so an id of 42 becomes "42".
     */
    private void submitLogin(AccountResponse response, UserProfile profile, String accessToken, String pushToken) throws Exception {
        if (!TextUtils.isEmpty(pushToken)) {
            DeviceTokenStore.saveDeviceToken(getView(), pushToken);
        }
        String id = String.valueOf(response.getId());
        HashMap<String, RequestBody> partMap = RequestBodyFactory.INSTANCE.signInParts(profile.getName(), profile.getEmail(), pushToken, profile.getFbId(), accessToken, id, response.getAccountType());
        postLogin(partMap);
    }

    /**
     * Builds a UserProfile from the Graph reply JSON with Gson and takes the token string from the
     * current access token, not from the login result. The post waits for the push token, and
     * exceptions thrown along this chain are caught and printed.
     */
    private void onGraphResponse(AccountResponse response, JSONObject object, GraphResponse r) {
        try {
            if (r == null || r.getError() != null) {
                Logger.error(r.getError().getException());
            }
            else {
                JSONObject json = r.getJSONObject();
                UserProfile profile = new Gson().fromJson(json.toString(), UserProfile.class);
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                String accessTokenString = accessToken.getToken();
                fetchPushToken(pushToken -> submitLogin(response, profile, accessTokenString, pushToken));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirming the grant dialog starts the Facebook subscription and login, whereas the three
     * plan-change dialogs lead to a permission check.
     */
    private void onGrantConfirmed(AccountResponse response, DialogInterface dialogInterface, int i) {
        applySubscription(response);
        dialogInterface.dismiss();
    }

    private void onDowngradeConfirmed(AccountResponse response, DialogInterface dialogInterface, int i) {
        checkPermission(response);
        dialogInterface.dismiss();
    }

    private void onUpgradeFreeConfirmed(AccountResponse response, DialogInterface dialogInterface, int i) {
        checkPermission(response);
        dialogInterface.dismiss();
    }

    private void onUpgradePaidConfirmed(AccountResponse response, DialogInterface dialogInterface, int which) {
        checkPermission(response);
        dialogInterface.dismiss();
    }

    /**
     * Acts only while the activity is alive and a status body is present. Example: the first
     * waiting status shows loading and posts the same parts again after 3000 ms, and a second
     * waiting status reports false. A failure status shows a dialog whose retry posts again and
     * whose cancel logs out of Facebook.
     */
    private void handleLoginStatus(LoginStatusNetwork sessionResult, HashMap<String, RequestBody> params) {
        if (getView() == null) return;
        if (getView().isContextAlive() && sessionResult != null) {
            if (sessionResult.isWaiting()) {
                if (!retried) {
                    getView().showLoading();
                    handler.postDelayed(() -> retryAfterDelay(params), 3000);
                } else if (callback != null) {
                    try {
                        callback.onResult(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (sessionResult.isFailure()) {
                new AlertDialog.Builder(getView())
                        .setTitle(R.string.mobile_errors_failure)
                        .setMessage(R.string.mobile_errors_login)
                        .setPositiveButton(R.string.mobile_buttons_try_again, (dialogInterface, i) -> retryFromDialog(params, dialogInterface, i))
                        .setNegativeButton(R.string.cancel, (dialogInterface, i) -> logOutFromDialog(dialogInterface, i))
                        .show();
            }
            // An opened session ends the flow; any other status is posted again after 3000 ms.
            else if (!sessionResult.isSuccess()) {
                getView().showLoading();
                handler.postDelayed(() -> retryLater(params), 3000);
            }
        }
    }

    /**
     * The loading shown here is hidden by onPermissionChecked once the server answers.
     */
    private void checkPermission(AccountResponse response) {
        if (getView() == null) return;
        getView().showLoading();
        fetchPermissionStatus(status -> onPermissionChecked(response, status));
    }

    /**
     * The same params map is reused for every retry. An unsuccessful HTTP response only hides the
     * loading, while a network failure reports false.
     */
    private void postLogin(HashMap<String, RequestBody> params) {
        if (getView() == null) return;
        getView().showLoading();
        retrofit.create(LegacySessionApi.class).postSessionParts(params).enqueue(new Callback<LoginStatusNetwork>() {
            @Override
            public void onResponse(Call<LoginStatusNetwork> call, Response<LoginStatusNetwork> response) {
                if (getView() == null) return;
                getView().hideLoading();
                if (response.isSuccessful()) {
                    handleLoginStatus(response.body(), params);
                }
            }

            @Override
            public void onFailure(Call<LoginStatusNetwork> call, Throwable t) {
                BaseActivity view = getView();
                if (view != null) view.hideLoading();
                try {
                    callback.onResult(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The callback parameter shadows the controller's field, so results go to the status callback
     * passed in here. With an empty userId no request is sent and that callback is not called.
     */
    private void fetchPermissionStatus(ResultCallback<Boolean> callback) {
        if (getView() == null) return;

        if (!TextUtils.isEmpty(userId)) {
            retrofit.create(ShareApi.class).verifyPermission(userId).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // The status callback gets whether the reply succeeded; a non-success reply also
                    // shows an error.
                    try {
                        callback.onResult(response.isSuccessful());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!response.isSuccessful()) {
                        BaseActivity view = getView();
                        if (view != null) view.showToast("isNotSuccessful");
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    try {
                        callback.onResult(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BaseActivity view = getView();
                    if (view != null) view.showToast("onFailure");
                }
            });
        }
    }

    private void requestFacebookProfile(LoginResult result, AccountResponse response) {
        if (getView() == null) return;
        // Asks the me endpoint for id, email, first name, last name and full name using the login
        // result's token; the reply goes to onGraphResponse.
        final GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), (jsonObject, r) -> onGraphResponse(response, jsonObject, r));
        final Bundle parameters = new Bundle();
        parameters.putString("fields", "id,email,first_name,last_name,name");
        request.setParameters(parameters);
        if (nonce != null) {
            request.setVersion(nonce);
        }
        request.executeAsync();
    }

    private void showGrantPermissionDialog(AccountResponse response) {
        if (getView() == null) return;
        String name = (response != null && response.getName() != null) ? response.getName() : "";
        // applySubscription needs the Facebook app after confirmation, so without it no dialog is
        // shown.
        if (response == null || response.getFacebookApp() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getView());
        builder.setTitle(R.string.swal_grant_permission_title);
        builder.setMessage(TextFormatter.INSTANCE.formatSingleArg(getView().getStringCompat(R.string.swal_grant_permission_text), "value", name));
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_info_gray_24dp);
        builder.setPositiveButton(R.string.swal_grant_permission_confirm, (dialogInterface, i) -> onGrantConfirmed(response, dialogInterface, i));
        Dialog dialog = builder.create();
        // Earlier tracked dialogs, including those from other instances, are closed before this
        // one is shown and tracked.
        dismissDialogs();
        dialog.show();
        dialogs.add(dialog);
    }

    private void showDowngradeDialog(AccountResponse response) {
        if (getView() == null) return;
        String name = (response != null && response.getName() != null) ? response.getName() : "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getView());
        builder.setTitle(R.string.swal_downgrade_expired_title);
        builder.setMessage(TextFormatter.INSTANCE.formatSingleArg(getView().getStringCompat(R.string.swal_downgrade_expired_text), "value", name));
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_done_green_24dp);
        builder.setPositiveButton(R.string.swal_downgrade_confirm, (dialogInterface, i) -> onDowngradeConfirmed(response, dialogInterface, i));
        Dialog dialog = builder.create();
        dismissDialogs();
        dialog.show();
        dialogs.add(dialog);
    }

    private void showUpgradeFreeDialog(AccountResponse response) {
        if (getView() == null) return;
        // Only this dialog follows the activity's upgrade-prompt setting. When that setting
        // disables it, nothing is shown and no permission check follows.
        if (getView().isUpgradePromptDisabled()) return;
        String name = (response != null && response.getName() != null) ? response.getName() : "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getView());
        builder.setTitle(R.string.swal_upgrade_free_title);
        builder.setMessage(TextFormatter.INSTANCE.formatSingleArg(getView().getStringCompat(R.string.swal_upgrade_free_text), "value", name));
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_done_green_24dp);
        builder.setPositiveButton(R.string.swal_upgrade_confirm, (dialogInterface, i) -> onUpgradeFreeConfirmed(response, dialogInterface, i));
        Dialog dialog = builder.create();
        dismissDialogs();
        dialog.show();
        dialogs.add(dialog);
    }

    private void showUpgradePaidDialog(AccountResponse response) {
        if (getView() == null) return;
        String name = (response != null && response.getName() != null) ? response.getName() : "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getView());
        builder.setTitle(R.string.swal_upgrade_paid_title);
        builder.setMessage(TextFormatter.INSTANCE.formatSingleArg(getView().getStringCompat(R.string.swal_upgrade_paid_text), "value", name));
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_info_gray_24dp);
        builder.setPositiveButton(R.string.swal_upgrade_confirm, (dialogInterface, i) -> onUpgradePaidConfirmed(response, dialogInterface, i));
        Dialog dialog = builder.create();
        dismissDialogs();
        dialog.show();
        dialogs.add(dialog);
    }

    /**
     * Shared methods
     **/

    private void applySubscription(final AccountResponse response) {
        if (getView() == null) return;
        // Without a response, a Facebook app or its app id, the flow stops here and no callback is
        // made.
        if (response == null || response.getFacebookApp() == null) return;
        String cert = response.getFacebookApp().getAppId();
        if (cert == null) return;
        FacebookSdk.setApplicationId(cert);
        // True is reported as soon as the app id is set, before any login, so a later failure in
        // the flow can still report false to the same callback.
        if (callback != null) {
            try {
                callback.onResult(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getView().showLoading();
        // The loading stays up until loginWithFacebook runs after SDK initialisation and hides it.
        FacebookSdk.sdkInitialize(getView(), () -> loginWithFacebook(response));
    }

    /**
     * Utility methods
     **/

    private void dismissDialogs() {
        for (final Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }

    /**
     * View methods
     **/

    private BaseActivity getView() {
        // Returns null once the activity has been collected, which is why each step checks it
        // first.
        return viewRef.get();
    }

    private void fetchPushToken(ResultCallback<String> tokenCallback) {
        // The token task goes to fetchInstanceId, which passes the token on only when the task
        // succeeds.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> fetchInstanceId(tokenCallback, task));
    }
}
