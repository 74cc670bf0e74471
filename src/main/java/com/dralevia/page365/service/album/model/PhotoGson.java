/*
 * Models a JSON response whose "photos" array Gson maps to Photo objects, and moves that list
 * between Android components as a Parcelable. Each photo can be linked to a product and an album.
 * The thumbnail URL is stored as received and only goes through UrlHelper when read, so the parcel
 * carries the raw value. The product is nested as its own Parcelable, so any change to the parcel
 * layout of ProductGson.Product also affects this class.
 */
package com.dralevia.page365.service.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.ui.UrlHelper;

public class PhotoGson  implements Parcelable {

    @SerializedName("photos")
    private List<Photo> photos;

    /**
     * The outer class's only constructor takes a Parcel. It rebuilds the list through
     * Photo.CREATOR to match writeTypedList.
     */
    protected PhotoGson(Parcel in) {
        this.photos = in.createTypedArrayList(Photo.CREATOR);
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.photos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoGson> CREATOR = new Creator<PhotoGson>() {
        @Override
        public PhotoGson createFromParcel(Parcel in) {
            return new PhotoGson(in);
        }

        @Override
        public PhotoGson[] newArray(int size) {
            return new PhotoGson[size];
        }
    };

    public static class Photo implements Parcelable {
        @SerializedName("id")
        private long id;
        @SerializedName("name")
        private String name;
        @SerializedName("product")
        private ProductGson.Product product;
        @SerializedName("thumb_url")
        private String thumbUrl;
        @SerializedName("album_id")
        private Long albumId;

        public Long getAlbumId() {
            return albumId;
        }

        public String getThumbUrl() {
            // Normalizes the URL on every call rather than storing the result, so the field itself
            // is left unchanged.
            return UrlHelper.INSTANCE.normalizeUrl(thumbUrl);
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
            // writeParcelable records the product's class name ahead of its data, which lets the
            // reader find the CREATOR of Product. The same flags are passed down.
            dest.writeParcelable(this.product, flags);
            dest.writeString(this.thumbUrl);
            // writeValue keeps a missing album id as null.
            dest.writeValue(this.albumId);
        }

        public Photo() {
        }

        protected Photo(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.product = in.readParcelable(ProductGson.Product.class.getClassLoader());
            this.thumbUrl = in.readString();
            this.albumId = (Long) in.readValue(Long.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
            @Override
            public Photo createFromParcel(Parcel source) {
                return new Photo(source);
            }

            @Override
            public Photo[] newArray(int size) {
                return new Photo[size];
            }
        };
    }
}
