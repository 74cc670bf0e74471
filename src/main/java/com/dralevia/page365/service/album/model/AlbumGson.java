/*
 * Wraps a list of albums that Gson parses from a JSON object whose "albums" key holds an array,
 * and parcels the whole list for passing between Android components. Each Album carries an id, a
 * name, sample photo strings and photo ids, and parcels itself through its own CREATOR. The outer
 * class uses that CREATOR to rebuild the typed list. The outer writeToParcel and Parcel
 * constructor must keep the same field order, and so must the nested pair.
 */
package com.dralevia.page365.service.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AlbumGson implements Parcelable {
    /**
     * Starts as an empty list, so when the JSON has no albums key Gson leaves it empty rather than
     * null.
     */
    private List<Album> albums = new ArrayList<>();

    public List<Album> getAlbums() {
        return albums;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.albums);
    }

    public AlbumGson() {}

    protected AlbumGson(Parcel in) {
        // Rebuilds each element through Album.CREATOR, matching writeTypedList on the write side.
        this.albums = in.createTypedArrayList(Album.CREATOR);
    }

    public static final Creator<AlbumGson> CREATOR = new Creator<AlbumGson>() {
        @Override
        public AlbumGson createFromParcel(Parcel source) {
            return new AlbumGson(source);
        }

        @Override
        public AlbumGson[] newArray(int size) {
            return new AlbumGson[size];
        }
    };

    public static class Album implements Parcelable {
        @SerializedName("id")
        private long id;
        @SerializedName("name")
        private String name;
        @SerializedName("sample_photos")
        private List<String> samplePhotos;
        @SerializedName("photo_ids")
        private List<Long> photoIds;

        public List<Long> getPhotoIds() {
            return photoIds;
        }

        public List<String> getSamplePhotos() {
            return samplePhotos;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            // The default category key is shown as its Thai display name
            if (name.equalsIgnoreCase("product_category.default_name")) {
                return "ทั่วไป";
            }
            return name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeStringList(this.samplePhotos);
            // The boxed Longs go through writeList, which tags each element's type. The strings
            // use the lighter string-list form.
            dest.writeList(this.photoIds);
        }

        public Album() {
        }

        protected Album(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.samplePhotos = in.createStringArrayList();
            // readList fills an existing list, so a list is created first. It is read with Long's
            // class loader.
            this.photoIds = new ArrayList<Long>();
            in.readList(this.photoIds, Long.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
            @Override
            public Album createFromParcel(Parcel source) {
                return new Album(source);
            }

            @Override
            public Album[] newArray(int size) {
                return new Album[size];
            }
        };
    }
}
