/*
 * A selectable list row for one account. It keeps a title, summary, icon, custom view, click
 * callback and two flags. It passes the account and black as the base color to ActionItem and
 * exposes everything through the ActionItem getters. Each setter returns this, so a row can be
 * configured in one chained expression.
 */
package app.prefs2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dralevia.page365.service.account.model.AccountResponse;

import callback.ResultCallback;

public class AccountListItem extends ActionItem<AccountResponse> {
    private final String title3;
    private final String subtitle;
    private Drawable drawable3;
    /**
     * Stays null until setOnClick is called.
     */
    private ResultCallback<AccountResponse> callback = null;
    private final AccountResponse model;
    private boolean selected = false;
    /**
     * Stays null, and so getActionView returns null, until setCustomView is called.
     */
    private View view;
    private boolean visible = true;

    public AccountListItem(String title3, String subtitle, AccountResponse model) {
        // The account is also kept in model, which getData returns.
        super(model, Color.BLACK);
        this.title3 = title3;
        this.subtitle = subtitle;
        this.model = model;
    }

    @Override
    public View getActionView() {
        return view;
    }

    @Override public Drawable getDrawable() {
        return drawable3;
    }

    @Override
    public ResultCallback<AccountResponse> getOnClickListener() {
        return callback;
    }

    @Override public String getSummary() {
        return subtitle;
    }

    @Override
    public String getTitle() {
        return title3;
    }

    @Override public boolean isEditableItem() {
        // Reports the flag set by setClickable, which is true until changed.
        return visible;
    }

    @Override public boolean isEditable() {
        // Reports the selected flag, which is false until setSelected(true) is called.
        return selected;
    }

    @Override public AccountResponse getData() {
        return model;
    }

    public AccountListItem setCustomView(View view) {
        this.view = view;
        return this;
    }

    public AccountListItem setClickable(boolean visible) {
        this.visible = visible;
        return this;
    }

    public AccountListItem setIcon(Drawable drawable3) {
        this.drawable3 = drawable3;
        return this;
    }

    public AccountListItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public AccountListItem setOnClick(ResultCallback<AccountResponse> callback) {
        this.callback = callback;
        return this;
    }

    public AccountListItem setTrailingColor(Integer customColor) {
        // Null leaves the summary text color as it was.
        if (customColor != null) {
            setSummaryTextColor(customColor);
        }
        return this;
    }
}
