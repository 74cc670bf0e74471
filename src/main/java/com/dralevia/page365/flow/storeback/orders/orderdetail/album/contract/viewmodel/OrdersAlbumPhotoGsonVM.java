/*
 * Adapts a product from the album service into the row model the photo grid shows. The constructor
 * copies id, thumbnail and name, and works out a stock quantity once, so the getters are plain
 * reads. The checked flag is the one mutable piece and carries the grid's selection. The model is
 * Parcelable, so it can be written to a Parcel and rebuilt by CREATOR.
 */
package com.dralevia.page365.flow.storeback.orders.orderdetail.album.contract.viewmodel;

import android.os.Parcel;
import android.text.TextUtils;

import com.dralevia.page365.service.album.model.ProductGson;
import com.dralevia.page365.service.album.model.ProductVariant;

import app.ui.CollectionHelper;

public class OrdersAlbumPhotoGsonVM implements OrdersAlbumPhotoVM<ProductGson.Product>
{
    private ProductGson.Product product;
    private long quantity = 0;
    private long id;
    private String imageUrl;
    private String name;
    private String extraText;
    private boolean checked;
    private boolean multiVariant = false;
    /**
     * A null product leaves every field at its default: id 0, null strings, quantity 0 and
     * multiVariant false.
     */
    public OrdersAlbumPhotoGsonVM(ProductGson.Product product)
    {
        this.product = product;
        if (product != null)
        {
            this.id = product.getId();

            this.imageUrl = product.getThumbnail();
            if (!TextUtils.isEmpty(product.getName()))
            {
                this.name = product.getName();
            }
            else
            {
                this.name = product.getName();
            }
            // multiVariant takes the product's stockable flag, and quantity is only computed for
            // stockable products; for the others it stays 0.
            multiVariant = product.isStockable();
            if (multiVariant)
            {
                // Without variants the product's own stock counts, otherwise the variants' stock is summed
                if (CollectionHelper.Companion.isEmpty(
                        product.getVariants()) && product.getStock() != null)
                {
                    quantity = product.getStock().getActual();
                }
                else if (!CollectionHelper.Companion.isEmpty(product.getVariants()))
                {
                    // Variants without stock are skipped. For example, variants with actual stock
                    // 3, none and 5 give a quantity of 8.
                    for (final ProductVariant variant : product.getVariants())
                    {
                        if (variant.getStock() != null)
                        {
                            quantity += variant.getStock().getActual();
                        }
                    }
                }
            }
        }
    }

    @Override
    public long getQuantity()
    {
        return quantity;
    }

    @Override
    public boolean isMultiVariant()
    {
        return multiVariant;
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public String getImageUrl()
    {
        return imageUrl;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    @Override
    public int describeContents()
    {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Order of writes must match the Parcel constructor exactly; quantity and multiVariant are
     * written last, so a restored copy keeps them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(this.product, flags);
        dest.writeLong(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.name);
        dest.writeString(this.extraText);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.quantity);
        dest.writeByte(this.multiVariant ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them, and turns each boolean byte
     * back into true when it is not 0.
     */
    protected OrdersAlbumPhotoGsonVM(Parcel in)
    {
        this.product = in.readParcelable(
                ProductGson.Product.class.getClassLoader());
        this.id = in.readLong();
        this.imageUrl = in.readString();
        this.name = in.readString();
        this.extraText = in.readString();
        this.checked = in.readByte() != 0;
        this.quantity = in.readLong();
        this.multiVariant = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel; it relies on the
     * protected Parcel constructor.
     */
    public static final Creator<OrdersAlbumPhotoGsonVM> CREATOR = new Creator<OrdersAlbumPhotoGsonVM>()
    {
        @Override
        public OrdersAlbumPhotoGsonVM createFromParcel(Parcel source)
        {
            return new OrdersAlbumPhotoGsonVM(source);
        }

        @Override
        public OrdersAlbumPhotoGsonVM[] newArray(int size)
        {
            return new OrdersAlbumPhotoGsonVM[size];
        }
    };
}
