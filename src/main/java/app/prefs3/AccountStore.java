/*
 * Groups static access to app SharedPreferences files and the current account. Preference files
 * are picked by int type codes that `getFileName` maps to file names. The account is not stored
 * here: it comes from the cached account of the AccountInfoRepository held by DependencyLocator.
 * BadgePrefs keeps a chat badge count in the app preferences file. ChatPrefs keeps per-channel
 * notification flags in a file named per user. Writes use commit, which writes synchronously; the
 * lint suppression on the class covers that.
 */
package app.prefs3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralevia.page365.service.account.model.AccountResponse;

import account.data.AccountInfoRepository;
import app.injection2.DependencyLocator;

@SuppressLint("ApplySharedPref")
public class AccountStore {
    /**
     * Type codes accepted by `getPrefs`; each maps to one file name in `getFileName`.
     */
    private static final int APP_PREFERENCES = 4;
    private static final String FILENAME_APP_PREFERENCES = "FILENAME_APP_PREFERENCES";

    private static final int LANGUAGE_CACHE_PREFERENCES = 1;
    private static final String SHAREDPREF_FILE_LANGUAGE_CACHE = "SHAREDPREF_FILE_LANGUAGE_CACHE";

    public static void clearLanguageInfo(Context context) {
        getPrefs(context, LANGUAGE_CACHE_PREFERENCES)
                        .edit()
                        .putString("LANGUAGE_INFO", null).commit();
    }

    public static AccountResponse getAccount() {
        // The repository returns a cached value that may be null; the instance getters below check
        // for that.
        AccountInfoRepository repository = (AccountInfoRepository) DependencyLocator.get(AccountInfoRepository.class);
        return repository.getCachedAccount();
    }

    // Other names callers use for the current account.
    public static AccountResponse getCurrentAccount() {
        return getAccount();
    }

    public static AccountResponse getCurrent() {
        return getAccount();
    }

    public static AccountResponse current() {
        return getAccount();
    }

    public static AccountStore getInstance() {
        // Returns a new object on each call; it holds no fields, so every instance behaves the
        // same.
        return new AccountStore();
    }

    /**
     * The current page's username, which is also its id in request paths; null without an
     * account.
     */
    public String getUserName() {
        AccountResponse account = getAccount();
        return account == null ? null : account.getPageId();
    }

    public String getAccessToken() {
        // Returns the same page id as `getUserName`.
        return getUserName();
    }

    public String getAccountId() {
        return getUserName();
    }

    /** The current page's account type (AccountResponse.getAccountType); null without an account. */
    public String getAccountType() {
        AccountResponse account = getAccount();
        return account == null ? null : account.getAccountType();
    }

    /**
     * Empties the preference files kept here (language cache and app preferences), as a logout
     * does.
     */
    public static void clearAll(Context context) {
        // Only these two type-coded files are emptied; the per-user files written by ChatPrefs
        // have other names and are not cleared here.
        getPrefs(context, LANGUAGE_CACHE_PREFERENCES).edit().clear().commit();
        getPrefs(context, APP_PREFERENCES).edit().clear().commit();
    }

    public static SharedPreferences getPrefs(Context context, int type) {
        String fileName = getFileName(type);
        return getPrefsNamed(context, fileName);
    }

    public static SharedPreferences getPrefsNamed(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static String getFileName(int type) {
        switch (type) {
            case LANGUAGE_CACHE_PREFERENCES:
                return SHAREDPREF_FILE_LANGUAGE_CACHE;
            case APP_PREFERENCES:
                return FILENAME_APP_PREFERENCES;
        }
        // Any type other than the two codes yields a null file name.
        return null;
    }

    public static class BadgePrefs {
        private static final String KEY_CHAT_NOTIFICATION_BADGES_COUNT = "CHAT_NOTIFICATION_BADGES_COUNT";

        public static int getBadgeCount(Context context) {
            // Returns 0 when no count has been saved.
            return getPrefs(context, APP_PREFERENCES).getInt(KEY_CHAT_NOTIFICATION_BADGES_COUNT, 0);
        }

        public static void setBadgeCount(Context context, int count) {
            getPrefs(context, APP_PREFERENCES)
                            .edit()
                            .putInt(KEY_CHAT_NOTIFICATION_BADGES_COUNT, count)
                            .commit();
        }
    }

    public static class ChatPrefs {
        private static final String FILENAME_USER_PREFERENCES_OF_ = "FILENAME_USER_PREFERENCES_OF_";

        private final Context context;
        private final String userId;
        private static final String KEY_CHAT_NOTIFICATION_WITH_ = "KEY_CHAT_NOTIFICATION_WITH_";

        private ChatPrefs(Context context, String userId) {
            this.context = context;
            this.userId = userId;
        }

        public static ChatPrefs create(Context context, String userId) {
            return new ChatPrefs(context, userId);
        }

        /**
         * Returns true, meaning enabled, when context, channel or user is missing and when no flag
         * was ever saved for the channel.
         */
        public boolean isChatNotificationEnabled(String chanId) {
            if (context == null || chanId == null || TextUtils.isEmpty(userId)) {
                return true;
            }
            // The file is per user and the key per channel, e.g. user "u1" and channel "c9" use
            // file FILENAME_USER_PREFERENCES_OF_u1 and key KEY_CHAT_NOTIFICATION_WITH_c9.
            SharedPreferences pref = getPrefsNamed(context, FILENAME_USER_PREFERENCES_OF_ + userId);
            return pref.getBoolean(KEY_CHAT_NOTIFICATION_WITH_ + chanId, true);
        }

        public void setChatNotificationEnabled(String chanId, boolean enabled) {
            // With the same missing inputs the write is skipped without any signal, so reads keep
            // returning the default true.
            if (context == null || chanId == null || TextUtils.isEmpty(userId)) {
                return;
            }
            SharedPreferences pref = getPrefsNamed(context, FILENAME_USER_PREFERENCES_OF_ + userId);
            pref.edit()
                            .putBoolean(KEY_CHAT_NOTIFICATION_WITH_ + chanId, enabled)
                            .commit();
        }
    }
}
