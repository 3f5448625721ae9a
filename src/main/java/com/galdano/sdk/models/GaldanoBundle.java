package com.galdano.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class GaldanoBundle. A credits bundle the user can buy, with Google Play or with his balance
 *
 */
public class GaldanoBundle extends BaseModel implements Parcelable {

    // region Member Variables ---------------------------------------------------------------------
    // Google Play in-app product id (SKU)
    private String productId;
    private String title;
    private String description;
    // Credits granted in the game
    private long credits;
    // Price in the user's balance units
    private long axPrice;
    // Google Play price
    private float price;
    private String currency;
    // endregion

    // region Constructor --------------------------------------------------------------------------
    public GaldanoBundle() {
    }

    /**
     * Parcel constructor. Required for the Parcelable implementation
     *
     * @param in Parcel in
     */
    public GaldanoBundle(Parcel in) {
        productId = in.readString();
        title = in.readString();
        description = in.readString();
        credits = in.readLong();
        axPrice = in.readLong();
        price = in.readFloat();
        currency = in.readString();
    }
    //endregion

    // region Parcelable ---------------------------------------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(credits);
        dest.writeLong(axPrice);
        dest.writeFloat(price);
        dest.writeString(currency);
    }

    public static final Creator<GaldanoBundle> CREATOR = new Creator<GaldanoBundle>() {
        @Override
        public GaldanoBundle createFromParcel(Parcel in) {
            return new GaldanoBundle(in);
        }

        @Override
        public GaldanoBundle[] newArray(int size) {
            return new GaldanoBundle[size];
        }
    };
    // endregion

    // region Getters ------------------------------------------------------------------------------
    public long getAxPrice() {
        return axPrice;
    }

    public long getCredits() {
        return credits;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public float getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }
    // endregion

    // region Setters ------------------------------------------------------------------------------
    public void setAxPrice(long axPrice) {
        this.axPrice = axPrice;
    }

    public void setCredits(long credits) {
        this.credits = credits;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    // endregion
}
