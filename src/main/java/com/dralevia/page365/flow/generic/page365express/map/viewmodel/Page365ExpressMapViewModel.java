/*
 * Wraps one geo feature as a map marker view model. The constructor copies the feature's name,
 * description, coordinates and phone numbers into fields, so later reads do not go back to the
 * feature. A caller sets the distance afterwards through setDistance. The whole object, including
 * the feature and marker options, can be written to a Parcel and rebuilt through CREATOR. The
 * write method and the Parcel constructor must keep the same field order, because a Parcel carries
 * no field names.
 */
package com.dralevia.page365.flow.generic.page365express.map.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.MarkerOptions;
import com.dralevia.page365.service.generic.Page365ExpressGeoGson;

import java.util.ArrayList;
import java.util.List;

public class Page365ExpressMapViewModel implements Parcelable {

    /**
     * Each coverage constant carries a display label, returned by getType. A Parcel stores the
     * constant's ordinal, not its label, so reordering the constants changes what an
     * earlier-written parcel reads back as.
     */
    public enum CoverageArea {
        NONE(""),
        BANGKOK("สาขาไปรษณีย์ กรุงเทพ-ปริมณฑล"),
        REGIONAL("สาขาไปรษณีย์ ต่างจังหวัด"),
        ALL("ทั้งหมด");

        private final String type;

        CoverageArea(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private Page365ExpressGeoGson.Feature feature;

    private MarkerOptions markerOptions;
    private String title;
    private String description;
    /**
     * Both coordinates stay at -404 when the feature or its coordinates are null. That value lies
     * outside any real latitude (-90 to 90) or longitude (-180 to 180).
     */
    private double latitude = -404;
    private double longitude = -404;

    private List<Page365ExpressGeoGson.Feature.PhoneNumber> phoneNumbers = new ArrayList<>();
    /**
     * The constructor does not set this, so it is 0 until setDistance is called.
     */
    private float distance;

    private CoverageArea coverage = CoverageArea.NONE;


    public Page365ExpressMapViewModel(Page365ExpressGeoGson.Feature feature, MarkerOptions markerOptions, CoverageArea coverage) {
        this.feature = feature;
        this.markerOptions = markerOptions;

        // With a null feature, title and description stay null, the phone list stays empty, and
        // only the marker options and coverage are kept.
        if (null != feature) {

            if (null != feature.getCoordinates()) {
                this.latitude = (double) feature.getLatitude();
                this.longitude = (double) feature.getLongitude();
            }

            this.title = feature.getName();
            this.description = feature.getDescription();

            // Phone numbers are added to this object's own list rather than keeping a reference to
            // the feature's list, and the getter returns that owned list.
            phoneNumbers.addAll(feature.getPhoneNumbers());
        }

        this.coverage = coverage;
    }

    public String getSnippet() {
        return title + "\n" + description;
    }

    public float getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public MarkerOptions getMarkerOptions() {
        return markerOptions;
    }

    public List<Page365ExpressGeoGson.Feature.PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public CoverageArea getCoverage() {
        return coverage;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Coverage is written as its ordinal, or -1 for null. For example, REGIONAL is written as
        // 2 and read back as CoverageArea.values()[2].
        dest.writeInt(this.coverage == null ? -1 : this.coverage.ordinal());
        dest.writeParcelable(this.feature, flags);
        dest.writeParcelable(this.markerOptions, flags);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeTypedList(this.phoneNumbers);
        dest.writeFloat(this.distance);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Each value is taken from the
     * current stream position, so a mismatch shifts every later read.
     */
    protected Page365ExpressMapViewModel(Parcel in) {
        int tmpCoverage = in.readInt();
        this.coverage = tmpCoverage == -1 ? null : CoverageArea.values()[tmpCoverage];
        this.feature = in.readParcelable(Page365ExpressGeoGson.Feature.class.getClassLoader());
        this.markerOptions = in.readParcelable(MarkerOptions.class.getClassLoader());
        this.title = in.readString();
        this.description = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.phoneNumbers = in.createTypedArrayList(Page365ExpressGeoGson.Feature.PhoneNumber.CREATOR);
        this.distance = in.readFloat();
    }

    public static final Parcelable.Creator<Page365ExpressMapViewModel> CREATOR = new Parcelable.Creator<Page365ExpressMapViewModel>() {
        @Override
        public Page365ExpressMapViewModel createFromParcel(Parcel source) {
            return new Page365ExpressMapViewModel(source);
        }

        @Override
        public Page365ExpressMapViewModel[] newArray(int size) {
            return new Page365ExpressMapViewModel[size];
        }
    };
}
