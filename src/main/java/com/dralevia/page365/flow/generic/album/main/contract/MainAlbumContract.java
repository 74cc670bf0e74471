/*
 * Holds only the row interface; because it extends Parcelable, every implementation must also
 * supply writeToParcel, describeContents and a CREATOR.
 */
package com.dralevia.page365.flow.generic.album.main.contract;

import android.os.Parcelable;

import com.dralevia.page365.service.album.model.NewAlbumGson;

/**
 * The album list screen's contract.
 */
public interface MainAlbumContract {
    /**
     * Album row state used by the list screen. It is Parcelable so it can be passed through bundles.
     */
    interface ViewModel extends Parcelable {
        String getSlug();

        boolean isEnabled();

        boolean isFeatured();

        NewAlbumGson.Album getAlbum();

        int getAlbumType();

        /**
         * canDelete, isEnabled and isFeatured are separate flags, so the interface allows any
         * combination of them.
         */
        boolean canDelete();

        String getDescription();

        long getId();

        String getTitle();

        void setTitle(String value);

        /**
         * Implementations may also update the wrapped album, as MainAlbumGsonVM does.
         */
        void setEnabled(boolean enabled);

        void setDescription(String description);
    }
}
