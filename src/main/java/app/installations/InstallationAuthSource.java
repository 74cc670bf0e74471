package app.installations;

import com.google.firebase.installations.InstallationTokenResult;

import com.google.android.gms.tasks.Task;

/**
 * Provides the installation id and the token for the current app.
 */
public interface InstallationAuthSource {
    /**
     * Returns the installation id for the current app
     * @return installation id associated with the app.
     */
    Task<String> getId();

    /**
     * Returns the installation auth token for the app.
     * @return An installation auth token result for the current app.
     */
    Task<InstallationTokenResult> getAuthToken(boolean forceRefresh);
}
