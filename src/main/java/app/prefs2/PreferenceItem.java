/*
 * Contract for list rows: each row reports an int view type.
 */
package app.prefs2;

public interface PreferenceItem {
    int getViewType();
}
