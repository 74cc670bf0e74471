// Stand-in for the LocalizationActivity library (com.akexorcist:localization), which no registry
// here serves: only the members the app calls.
package com.akexorcist.localizationactivity.core;

public interface OnLocaleChangedListener {
    void onBeforeLocaleChanged();

    void onAfterLocaleChanged();
}
