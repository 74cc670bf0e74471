/*
 * Models the rows of the filter list: header rows carry only a name and use view type 1, while
 * folder and tag rows carry an icon and use view type 2. Instances come only from the factory
 * methods. A tag row uses the tag's name as its text and tints its icon with the tag's color.
 */
package app.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;

import com.dralevia.page365.service.generic.Tag;
import alneren.FilterItem;
import app.inbox.filter.InboxFolder;

public class TagListItem implements FilterItem<Tag> {
    private Drawable icon;
    private String name;
    private int viewType;
    private InboxFolder callType;
    private Tag tag;

    /**
     * Passes a null tag and a null context, so rows made through this constructor never tint their
     * icon.
     */
    private TagListItem(Drawable icon, String name, int viewType, InboxFolder callType){
        this(icon, name, viewType, callType, null, null);
    }

    /**
     * A header has no icon, no folder and no tag.
     */
    public static TagListItem forHeader(String header){
       return new TagListItem(null, header, 1, null);
    }

    public static TagListItem forFolder(Drawable icon, String name, InboxFolder folder){
        // A folder row has no tag; choosing it reports its folder.
        return new TagListItem(icon, name, 2, folder);
    }

    /**
     * The tag must be non-null, because its name is read immediately.
     */
    public static TagListItem forTag(Drawable icon, Tag tag, final Context context){
        return new TagListItem(icon, tag.getName(), 2, InboxFolder.TAG_CALL, tag, context);
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public InboxFolder getCallType() {
        return callType;
    }

    @Override
    public Tag getTag() {
        return tag;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getName() {
        return name;
    }

    private TagListItem(Drawable icon, String name, int viewType, InboxFolder callType, Tag tag, final Context context) {
        this.icon = icon;
        this.name = name;
        this.viewType = viewType;
        this.callType = callType;
        this.tag = tag;

        // Tint the icon with the tag's color
        if (tag != null && context != null && icon != null){
            // mutate() comes first so the tint does not affect other drawables that share the same
            // state. Color.parseColor throws IllegalArgumentException for a color string it cannot
            // parse. Below Lollipop, an SRC_IN color filter keeps the icon's shape and replaces
            // its color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DrawableCompat.setTint(icon.mutate(), Color.parseColor(tag.getColor()));
            } else {
                icon.mutate().setColorFilter(Color.parseColor(tag.getColor()), PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
