/*
 * View side of the tag screen, which receives the tag list and update success.
 */
package app.tag;

import com.dralevia.page365.service.generic.Tag;

import java.util.List;

import view.MvpView;

public interface TagView extends MvpView<TagPresenter> {
    void showTags(List<Tag> customers);

    void onTagUpdated();
}
