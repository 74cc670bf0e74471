/*
 * Display item for a tag, exposing its color, id and title besides its IntProvider code.
 */
package app.tag;

import com.dralevia.page365.service.generic.Tag;

import app.dialog.IntProvider;

public interface TagItem extends IntProvider {

    Tag getTag();

    int getColor();

    long getId();

    String getTitle();

}
