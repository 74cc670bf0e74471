/*
 * Calls the back end on the io scheduler to drop the stored device token, turns any error into
 * false, then on the main thread clears the local session and reports. The subscription lives in
 * the caller's CompositeDisposable, so disposing it before the answer skips both the local
 * sign-out and the callback.
 */
package logout

import app.account.ShareApi
import app.dialog.BaseActivity
import app.injection2.DependencyLocator
import app.session.SessionPreferences
import callback.ResultCallback
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import user.session.LogoutUseCase

object LogoutHelper {
    /**
     * Stops pushes to this device on the back end, then clears the account, the user and the
     * Facebook sign-in (LogoutUseCase). The callback gets whether the back end was reached; the
     * local sign-out happens either way. Nothing is called back once [activity] is destroyed.
     */
    fun logout(activity: BaseActivity, disposables: CompositeDisposable, callback: ResultCallback<Boolean>) {
        val shareApi = DependencyLocator.get<ShareApi>(ShareApi::class.java)
        val sessionPrefs = DependencyLocator.get<SessionPreferences>(SessionPreferences::class.java)
        val logoutUseCase = DependencyLocator.get<LogoutUseCase>(LogoutUseCase::class.java)
        disposables.add(
            Single.fromCallable {
                // No stored token leaves nothing to remove, which counts as reached.
                val token = sessionPrefs.deviceToken ?: return@fromCallable true
                // execute() blocks this io thread; an answer outside 2xx gives false without
                // throwing.
                shareApi.deleteDeviceToken(token).execute().isSuccessful
            }
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { reached ->
                    logoutUseCase.logout2()
                    if (!activity.isActivityDestroyed()) callback.onResult(reached)
                }
        )
    }
}
