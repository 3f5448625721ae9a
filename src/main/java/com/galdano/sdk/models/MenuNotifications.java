/*
 * Holds a list of menu item notifications together with linx and gameId values, filled from JSON
 * where the list arrives under the menuItems key. It is Parcelable: the Parcel constructor and
 * writeToParcel handle the list first and then the two ints, in the same order. The static
 * findItemById searches any given list of items for one id.
 */
package com.galdano.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class MenuNotifications
 *
 */
public class MenuNotifications extends BaseModel implements Parcelable {

    // Member Variables
    @SerializedName("menuItems")
    private ArrayList<MenuItemNotification> menuItemNotifications;
    private int linx;
    private int gameId;

    /**
     * Constructor
     */
    public MenuNotifications() {
    }

    /**
     * Parcel Constructor
     *
     * @param in Parcel
     */
    public MenuNotifications(Parcel in) {
        // readTypedList needs an existing list to fill, so one is created first;
        // MenuItemNotification.CREATOR rebuilds each element.
        menuItemNotifications = new ArrayList<>();
        in.readTypedList(menuItemNotifications, MenuItemNotification.CREATOR);
        linx = in.readInt();
        gameId = in.readInt();
    }

    // region Getters ------------------------------------------------------------------------------
    public static MenuItemNotification findItemById(
            ArrayList<MenuItemNotification> menuItemNotifications, int menuItemId) {
        // Linear scan that returns the first item whose id matches, so with duplicate ids later
        // items are never returned; no match gives null, and a null list throws
        // NullPointerException from the loop.
        for (MenuItemNotification menuItem : menuItemNotifications) {
            if (menuItem.getId() == menuItemId) return menuItem;
        }
        return null;
    }
    // endregion

    // region Parcelable ---------------------------------------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    public int getGameId() {
        return gameId;
    }

    public int getLinx() {
        return linx;
    }

    public ArrayList<MenuItemNotification> getMenuItemNotifications() {
        return menuItemNotifications;
    }

    // region Setters ------------------------------------------------------------------------------
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setLinx(int linx) {
        this.linx = linx;
    }

    public void setMenuItemNotifications(ArrayList<MenuItemNotification> menuItemNotifications) {
        this.menuItemNotifications = menuItemNotifications;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first and the ints after it, matching the read order in the Parcel
        // constructor; changing one side alone misaligns the data.
        dest.writeTypedList(menuItemNotifications);
        dest.writeInt(linx);
        dest.writeInt(gameId);
    }

    // Parcelable
    public static final Creator<MenuNotifications> CREATOR = new Creator<MenuNotifications>() {
        @Override
        public MenuNotifications createFromParcel(Parcel in) {
            return new MenuNotifications(in);
        }

        @Override
        public MenuNotifications[] newArray(int size) {
            return new MenuNotifications[size];
        }
    };
    //endregion
}
