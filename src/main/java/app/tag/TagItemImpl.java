/*
 * Wraps a Tag and copies its values into fields at construction, so a null tag leaves the defaults
 * of id 0, an empty title and black.
 */
package app.tag;

import android.graphics.Color;

import com.dralevia.page365.service.generic.Tag;

public class TagItemImpl implements TagItem {

    private Tag tag = null;
    private Long id = 0L;
    private String title = "";
    private int color = Color.BLACK;

    public TagItemImpl(Tag tag) {
        this.tag = tag;
        if (tag != null) {
            id = tag.getCustomerCount();
            title = tag.getName();
            // Color.parseColor throws IllegalArgumentException for color strings it cannot parse.
            color = Color.parseColor(tag.getColor());
        }
    }
    @Override
    public Tag getTag() {
        return tag;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getCode() {
        return 2;
    }
}
