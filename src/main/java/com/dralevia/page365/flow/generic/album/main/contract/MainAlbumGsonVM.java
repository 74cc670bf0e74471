/*
 * Wraps one album model for the album list. The constructor copies the album's id, text, size,
 * type and flags into fields and maps the type name to a numeric type. Each setter writes both the
 * copy and the wrapped album so the two stay in step. Parceling writes the copies together with
 * the album itself.
 */
package com.dralevia.page365.flow.generic.album.main.contract;

import android.os.Parcel;
import android.text.TextUtils;

import com.dralevia.page365.service.album.model.NewAlbumGson;

public class MainAlbumGsonVM implements MainAlbumContract.ViewModel {
    private NewAlbumGson.Album album;
    private String slug;
    private String title;
    private String description;
    private String typeName;
    private long itemCount;
    private long albumId;
    private boolean enabled;
    private boolean canDelete;
    private boolean featured;
    /**
     * Stays at -404 when there is no album or its type matches none of the three names below.
     */
    private int albumType = -404;

    public MainAlbumGsonVM(NewAlbumGson.Album album) {
        this.album = album;

        if (this.album != null) {
            albumId = this.album.getId();

            slug = this.album.getSlug();
            title = this.album.getName();
            description = this.album.getDescription();
            itemCount = this.album.getSize();
            typeName = this.album.getType();

            // A null deletable or enabled flag counts as false.
            canDelete = Boolean.TRUE.equals(this.album.getDeletable());
            featured = this.album.isFeatured();
            enabled = Boolean.TRUE.equals(this.album.isEnabled());

            // Maps the three known type names to 2, 3 and 1; the check uses TextUtils.equals, so a
            // null type falls through to the default.
            if (TextUtils.equals("FbAlbum", this.album.getType())) {
                albumType = 2;
            } else if (TextUtils.equals("InstagramAlbum", this.album.getType())) {
                albumType = 3;
            } else if (TextUtils.equals("KronosAlbum", this.album.getType())) {
                albumType = 1;
            }
        }
    }

    @Override
    public String getSlug() {
        return slug;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isFeatured() {
        return featured;
    }

    @Override
    public NewAlbumGson.Album getAlbum() {
        return album;
    }

    @Override
    public int getAlbumType() {
        return albumType;
    }

    @Override
    public boolean canDelete() {
        return canDelete;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public long getId() {
        return albumId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String value) {
        // With no wrapped album, only the local copy changes.
        title = value;
        if (album != null) {
            album.setName(value);
        }
    }

    @Override
    public void setDescription(String value) {
        description = value;
        if (album != null) {
            album.setDescription(value);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (album != null) {
            album.setEnabled(enabled);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The parcel order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.album, flags);
        dest.writeLong(this.albumId);
        dest.writeString(this.slug);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeLong(this.itemCount);
        dest.writeString(this.typeName);
        dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.featured ? (byte) 1 : (byte) 0);
        dest.writeInt(this.albumType);
    }

    /**
     * albumType is restored here along with the other fields, so a view model read from a parcel
     * reports the mapped type.
     */
    protected MainAlbumGsonVM(Parcel in) {
        this.enabled = in.readByte() != 0;
        // Uses the Album class's loader so its parcelable class can be found while reading.
        this.album = in.readParcelable(NewAlbumGson.Album.class.getClassLoader());
        this.albumId = in.readLong();
        this.slug = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.itemCount = in.readLong();
        this.typeName = in.readString();
        this.canDelete = in.readByte() != 0;
        this.featured = in.readByte() != 0;
        // albumType is read last, matching its position in writeToParcel.
        this.albumType = in.readInt();
    }

    /**
     * The Parcelable framework uses this creator to rebuild view models and arrays of them from a
     * parcel.
     */
    public static final Creator<MainAlbumGsonVM> CREATOR = new Creator<MainAlbumGsonVM>() {
        @Override
        public MainAlbumGsonVM createFromParcel(Parcel source) {
            return new MainAlbumGsonVM(source);
        }

        @Override
        public MainAlbumGsonVM[] newArray(int size) {
            return new MainAlbumGsonVM[size];
        }
    };
}
