/*
 * Notification counters for one menu item, keyed by the same id as the MenuItem, filled through
 * setters or rebuilt from a Parcel. Parcel reading and writing must keep the same field order,
 * since each field is read back purely by position.
 */
package com.galdano.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class MenuItemNotification. Notification counters of one menu item (same id as the MenuItem)
 *
 */
public class MenuItemNotification extends BaseModel implements Parcelable {

    // region Member Variables ---------------------------------------------------------------------
    private int id;
    private int lastId;
    private int notReadCount;
    // endregion

    // region Constructor --------------------------------------------------------------------------
    public MenuItemNotification() {
    }

    /**
     * Parcel constructor. Required for the Parcelable implementation
     *
     * @param in Parcel in
     */
    public MenuItemNotification(Parcel in) {
        // Fields are read in the order writeToParcel writes them: id, lastId, then notReadCount.
        // All three are ints, so a changed order would not fail but would silently swap values.
        id = in.readInt();
        lastId = in.readInt();
        notReadCount = in.readInt();
    }
    //endregion

    // region Parcelable ---------------------------------------------------------------------------
    @Override
    public int describeContents() {
        // Only plain ints are written, so no file descriptor flag is needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order matched with the Parcel constructor above.
        dest.writeInt(id);
        dest.writeInt(lastId);
        dest.writeInt(notReadCount);
    }

    /**
     * Used by the platform to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MenuItemNotification> CREATOR = new Creator<MenuItemNotification>() {
        @Override
        public MenuItemNotification createFromParcel(Parcel in) {
            return new MenuItemNotification(in);
        }

        @Override
        public MenuItemNotification[] newArray(int size) {
            return new MenuItemNotification[size];
        }
    };
    // endregion

    // region Getters ------------------------------------------------------------------------------
    public int getId() {
        return id;
    }

    public int getLastId() {
        return lastId;
    }

    public int getNotReadCount() {
        return notReadCount;
    }
    // endregion

    // region Setters ------------------------------------------------------------------------------
    public void setId(int id) {
        // No check is made, so any int is kept as given, negative values included.
        this.id = id;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public void setNotReadCount(int notReadCount) {
        // Stored as is; nothing here keeps the count in step with lastId.
        this.notReadCount = notReadCount;
    }
    // endregion
}
