/*
 * Describes a product catalogue response and lets the whole set be parcelled between Android
 * components. Gson maps the "products" array to Product entries, each with prices, weight, images,
 * an optional stock record and a list of variants. Product nests ProductVariant and
 * ProductStockResponseModel, so its parcel layout depends on theirs through writeTypedList and
 * writeParcelable. Getters turn a missing id or stockable flag into a default value, and the photo
 * URL goes through UrlHelper when read. The Parcel constructor must read the fifteen fields in the
 * order writeToParcel writes them.
 */
package com.dralevia.page365.service.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.ui.UrlHelper;

public class ProductGson implements Parcelable {
    @SerializedName("products")
    private List<Product> products = new ArrayList<>();


    @Override
    public int describeContents() {
        return 0;
    }

    public List<Product> getProducts() {
        return products;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.products);
    }

    public ProductGson() {}

    /**
     * This constructor is public, unlike the other Parcel constructors here, so callers outside
     * the package can rebuild a ProductGson directly from a Parcel.
     */
    public ProductGson(Parcel in) {
        this.products = in.createTypedArrayList(Product.CREATOR);
    }

    public static final Creator<ProductGson> CREATOR = new Creator<ProductGson>() {
        @Override
        public ProductGson createFromParcel(Parcel in) {
            return new ProductGson(in);
        }

        @Override
        public ProductGson[] newArray(int size) {
            return new ProductGson[size];
        }
    };

    public static class Product implements Parcelable {
        @SerializedName("id")
        private Long id;
        @SerializedName("name")
        private String name;
        @SerializedName("price")
        private double price;
        @SerializedName("photo")
        private String photo;
        @SerializedName("thumbnail")
        private String thumbnail;
        @SerializedName("photo_id")
        private long photoId;
        @SerializedName("detail")
        private String detail;
        @SerializedName("enabled")
        private boolean enabled;
        @SerializedName("item_code")
        private String itemCode;
        @SerializedName("price_before_discount")
        private double priceBeforeDiscount;
        @SerializedName("weight")
        private double weight;
        @SerializedName("stockable")
        private Boolean stockable;
        @SerializedName("variants")
        private ArrayList<ProductVariant> variants;
        @SerializedName("stock")
        private ProductStockResponseModel stock;
        @SerializedName("url")
        private String url;

        public String getItemCode() {
            return itemCode;
        }

        public String getDetail() {
            return detail;
        }

        public Long getId() {
            // The int branch makes the ternary resolve to a primitive long, which is then boxed. A
            // missing id returns 0 and never null.
            return id != null ? id : 0;
        }

        public long getPhotoId() {
            return photoId;
        }

        public double getPriceBeforeDiscount() {
            return priceBeforeDiscount;
        }

        public String getImageUrl() {
            // Only the full photo is normalized. getThumbnail returns its field as received.
            return UrlHelper.INSTANCE.normalizeUrl(photo);
        }

        public String getName() {
            return name;
        }

        public ProductStockResponseModel getStock() {
            return stock;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public List<ProductVariant> getVariants() {
            return variants;
        }

        public double getWeight() {
            return weight;
        }

        public double getPrice() {
            return price;
        }

        public Boolean isStockable() {
            // A missing stockable flag reads as false.
            return stockable != null ? stockable : false;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null id is written as 0, matching what getId returns.
            dest.writeLong(getId());
            dest.writeString(this.name);
            dest.writeDouble(this.price);
            dest.writeString(this.photo);
            dest.writeString(this.thumbnail);
            dest.writeLong(this.photoId);
            dest.writeString(this.detail);
            // The boolean goes out as a single byte, 1 or 0. The constructor maps any nonzero byte
            // back to true.
            dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
            dest.writeString(this.itemCode);
            dest.writeDouble(this.priceBeforeDiscount);
            dest.writeDouble(this.weight);
            // Variants come before stockable and stock in the stream, and the constructor reads
            // them in this same order.
            dest.writeTypedList(this.variants);
            dest.writeValue(this.stockable);
            dest.writeParcelable(this.stock, flags);
            dest.writeString(this.url);
        }

        public Product() {
        }

        protected Product(Parcel in) {
            // Always receives a value, because getId wrote 0 for a null id. After unparcelling, id
            // is never null.
            this.id = in.readLong();
            this.name = in.readString();
            this.price = in.readDouble();
            this.photo = in.readString();
            this.thumbnail = in.readString();
            this.photoId = in.readLong();
            this.detail = in.readString();
            this.enabled = in.readByte() != 0;
            this.itemCode = in.readString();
            this.priceBeforeDiscount = in.readDouble();
            this.weight = in.readDouble();
            // Each variant is rebuilt through ProductVariant.CREATOR, the counterpart of
            // writeTypedList.
            this.variants = in.createTypedArrayList(ProductVariant.CREATOR);
            this.stockable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.stock = in.readParcelable(ProductStockResponseModel.class.getClassLoader());
            this.url = in.readString();
        }

        public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel source) {
                return new Product(source);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
    }
}
