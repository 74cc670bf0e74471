/*
 * A fixed list row for payout settings. All values come in through the constructor, and the base
 * ActionItem gets the model and a grey color. getActionView and getDrawable always return null.
 */
package app.prefs2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import account2.PayoutSettings;

import callback.ResultCallback;

public class ChatListItem extends ActionItem<PayoutSettings> {
    private String title4;
    private String subtitle;
    private ResultCallback<PayoutSettings> callback = null;
    private final PayoutSettings model;
    private boolean selected = false;

    public ChatListItem(
                        String title,
                        String subtitle,
                        ResultCallback <PayoutSettings> callback,
                        boolean selected,
                        View view,
                        PayoutSettings model) {
        // "#808080" parses to an opaque mid-grey.
        super(model, Color.parseColor("#808080"));
        this.title4 = title;
        this.subtitle = subtitle;
        this.callback = callback;
        this.selected = selected;
        this.model = model;
    }

    @Override
    public ResultCallback<PayoutSettings> getOnClickListener() {
        return callback;
    }


    @Override
    public String getSummary() {
        return subtitle;
    }

    @Override
    public String getTitle() {
        return title4;
    }

    @Override
    public boolean isEditable() {
        // Returns the selected flag passed to the constructor.
        return selected;
    }

    @Override
    public PayoutSettings getData() {
        return model;
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

}
