/*
 * A switch row with a title, an optional summary, a switch callback and a clickable flag. Both
 * constructors fix the active state to true, so isActive always returns true.
 */
package app.prefs2;

import callback.ResultCallback;

public class OptionItem extends SwitchBaseItem {
    private final String title;
    private final String subtitle;
    private final ResultCallback<Boolean> enabledCallback;
    private final boolean enabled;
    private final boolean clickable;

    /**
     * Leaves the summary null; otherwise it matches the four-argument constructor below.
     */
    public OptionItem(final String title,  final boolean clickable, final ResultCallback<Boolean> enabledCallback) {
        this.title = title;
        this.enabledCallback = enabledCallback;
        this.clickable = clickable;
        this.subtitle = null;
        this.enabled = true;
    }

    @Override
    public ResultCallback<Boolean> getOnClickSwitch() {
        return enabledCallback;
    }

    @Override
    public String getSummary() {
        return subtitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isActive() {
        return enabled;
    }

    @Override
    public boolean isEnabled() {
        // Returns the clickable flag, not the active state.
        return clickable;
    }

    public OptionItem(final String title, final String subtitle, final boolean clickable, final ResultCallback<Boolean> enabledCallback) {
        this.title = title;
        this.enabledCallback = enabledCallback;
        this.clickable = clickable;
        this.subtitle = subtitle;
        this.enabled = true;
    }
}
