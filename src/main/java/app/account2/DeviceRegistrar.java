/*
 * Logs a device out: the stored push token is deleted on the server through ShareApi, and then the
 * account is cleared locally and the push listener stopped. Every path past the null-context check
 * reports true, whether the token was missing, the server answered or the call failed, so callers
 * cannot tell these cases apart.
 */
package app.account2;

import android.content.Context;
import android.text.TextUtils;

import app.account.ShareApi;
import app.injection2.DependencyLocator;
import app.product.graphql.DeviceTokenStore;
import callback.ResultCallback;
import com.dralevia.page365.push.SseServiceManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import user.session.LogoutUseCase;

public class DeviceRegistrar {
    /**
     * Looked up once when the class is first loaded and shared by all calls.
     */
    private static final LogoutUseCase logoutUseCase = DependencyLocator.get(LogoutUseCase.class);

    /**
     * Logs the account out locally and stops the push listener of the logged-out session.
     */
    public static void clearCachedAccount() {
        logoutUseCase.logout2();
        // logout2 has already run, so a failure to stop listening is printed and does not undo the
        // logout.
        try {
            SseServiceManager.getInstance().stopListening();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerDevice(final Context context, final Retrofit retrofit, final ResultCallback<Boolean> callback) {
        if (context == null) {
            return;
        }
        // Without a stored token there is nothing to delete, so the account is cleared and success
        // is reported without a request.
        String token = DeviceTokenStore.getDeviceToken(context);
        if (TextUtils.isEmpty(token)) {
            clearCachedAccount();
            try {
                callback.onResult(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        retrofit.create(ShareApi.class).deleteDeviceToken(token).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                clearCachedAccount();
                if (callback != null) {
                    try {
                        callback.onResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                clearCachedAccount();
                if (callback != null) {
                    try {
                        callback.onResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        );
    }
}
