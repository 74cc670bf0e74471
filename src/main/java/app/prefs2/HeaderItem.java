/*
 * Base for header rows, with a fixed view type of 2 and a label.
 */
package app.prefs2;

public abstract class HeaderItem implements PreferenceItem {
    @Override public int getViewType() {
        return 2;
    }
    public abstract String getLabel();
}
