/*
 * Models a location lookup response as a list of features, each with a name, postal code,
 * description, phone numbers and a coordinate pair. The whole tree travels between Android
 * components as Parcelables. The outer list has no @SerializedName, so Gson maps it from the JSON
 * key "features" by its field name. Each level writes and reads its fields in one fixed order, and
 * nested lists are rebuilt through the CREATOR of their element type.
 */
package com.dralevia.page365.service.generic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Page365ExpressGeoGson implements Parcelable {
    private List<Feature> features = new ArrayList<>();
    
    public List<Feature> getFeatures() {
        return features;
    }

    public Page365ExpressGeoGson(
    ) {
    }
    
    protected Page365ExpressGeoGson(Parcel in) {
        // Rebuilds the list through Feature.CREATOR, which only works because writeToParcel writes
        // it with writeTypedList.
        features = in.createTypedArrayList(Feature.CREATOR);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(features);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<Page365ExpressGeoGson> CREATOR = new Creator<Page365ExpressGeoGson>() {
        @Override
        public Page365ExpressGeoGson createFromParcel(Parcel in) {
            return new Page365ExpressGeoGson(in);
        }
        
        @Override
        public Page365ExpressGeoGson[] newArray(int size) {
            return new Page365ExpressGeoGson[size];
        }
    };
    
    public static class Feature implements Parcelable {
        @SerializedName("name")
        private String name;
        @SerializedName("postalCode")
        private String postalCode;
        @SerializedName("description")
        private String description;
        @SerializedName("phoneNumber")
        private ArrayList<PhoneNumber> phoneNumbers = new ArrayList<>();
        @SerializedName("coordinates")
        private double[] coordinates = new double[0];
        
        public double[] getCoordinates() {
            return coordinates;
        }
        
        public double getLatitude() {
            return coordinates[1];
        }
        
        public double getLongitude() {
            return coordinates[0];
        }
        
        /**
         * Returns the field itself, so any change a caller makes to the list changes this
         * feature's data.
         */
        public List<PhoneNumber> getPhoneNumbers() {
            return phoneNumbers;
        }
        
        public String getDescription() {
            return description;
        }
        
        public String getName() {
            return name;
        }
        
        public Feature() {
        
        }
        
        /**
         * Order must match writeToParcel: three strings, then the typed phone list, then the
         * coordinate array. A null array written by writeDoubleArray reads back as null.
         */
        protected Feature(Parcel in) {
            name = in.readString();
            postalCode = in.readString();
            description = in.readString();
            phoneNumbers = in.createTypedArrayList(PhoneNumber.CREATOR);
            coordinates = in.createDoubleArray();
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(postalCode);
            dest.writeString(description);
            dest.writeTypedList(phoneNumbers);
            dest.writeDoubleArray(coordinates);
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        public static final Creator<Feature> CREATOR = new Creator<Feature>() {
            @Override
            public Feature createFromParcel(Parcel in) {
                return new Feature(in);
            }
            
            @Override
            public Feature[] newArray(int size) {
                return new Feature[size];
            }
        };
        
        /**
         * One phone entry holding two strings, dialNumber then displayNumber, parcelled in that
         * order by both writeToParcel and the Parcel constructor.
         */
        public static class PhoneNumber implements Parcelable {
            @SerializedName("dialNumber")
            private String dialNumber;
            @SerializedName("displayNumber")
            private String displayNumber;
            
            public PhoneNumber() {
            
            }
            
            public String getDialNumber() {
                return dialNumber;
            }
            
            public String getDisplayNumber() {
                return displayNumber;
            }
            
            protected PhoneNumber(Parcel in) {
                dialNumber = in.readString();
                displayNumber = in.readString();
            }
            
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(dialNumber);
                dest.writeString(displayNumber);
            }
            
            @Override
            public int describeContents() {
                return 0;
            }
            
            public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
                @Override
                public PhoneNumber createFromParcel(Parcel in) {
                    return new PhoneNumber(in);
                }
                
                @Override
                public PhoneNumber[] newArray(int size) {
                    return new PhoneNumber[size];
                }
            };
        }
    }
}
