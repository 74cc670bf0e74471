/*
 * Presenter contract for the tag screen, covering loading tags and updating one tag.
 */
package app.tag;

import com.dralevia.page365.service.generic.Tag;

import view.Startable;

public interface TagPresenter extends Startable {

    void loadTags();

    void updateTag(Tag tag, String name);

}
