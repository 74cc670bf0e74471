// Stand-in for the LocalizationActivity library (com.akexorcist:localization), which no registry
// here serves: only the members the app calls. It keeps the chosen locale in its own preferences,
// gives contexts and resources that locale, and re-creates the activity when it changes.
package com.akexorcist.localizationactivity.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalizationActivityDelegate {
    private static final String PREFS = "localization_activity";
    private static final String KEY_LANGUAGE = "language";

    private final Activity activity;
    private final List<OnLocaleChangedListener> listeners = new ArrayList<>();
    /** The locale the activity's resources were set up with. */
    private Locale currentLocale;

    public LocalizationActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public void addOnLocaleChangedListener(OnLocaleChangedListener listener) {
        listeners.add(listener);
    }

    public void onCreate() {
        currentLocale = getLocale(activity);
    }

    /** Re-creates the activity when the locale was changed elsewhere while it was away. */
    public void onResume(Context context) {
        Locale stored = getLocale(context);
        if (currentLocale != null && !currentLocale.equals(stored)) {
            currentLocale = stored;
            activity.recreate();
        }
    }

    public Context attachBaseContext(Context context) {
        return context.createConfigurationContext(updateConfigurationLocale(context));
    }

    public Configuration updateConfigurationLocale(Context context) {
        Locale locale = getLocale(context);
        currentLocale = locale;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return configuration;
    }

    public void setLanguage(Context context, Locale locale) {
        if (locale.equals(getLocale(context))) {
            return;
        }
        for (OnLocaleChangedListener listener : listeners) {
            listener.onBeforeLocaleChanged();
        }
        prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
        currentLocale = locale;
        activity.recreate();
        for (OnLocaleChangedListener listener : listeners) {
            listener.onAfterLocaleChanged();
        }
    }

    public Locale getLocale(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE, null);
        return tag != null ? Locale.forLanguageTag(tag) : Locale.getDefault();
    }

    public Context getApplicationContext(Context applicationContext) {
        return applicationContext;
    }

    @SuppressWarnings("deprecation")
    public Resources getResources(Resources resources) {
        if (currentLocale == null || currentLocale.equals(resources.getConfiguration().getLocales().get(0))) {
            return resources;
        }
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(currentLocale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
