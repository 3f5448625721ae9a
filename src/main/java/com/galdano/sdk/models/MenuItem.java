package com.galdano.sdk.models;

/**
 * Class MenuItem. An entry of the side menu, built locally or received from the server
 *
 */
public class MenuItem extends BaseModel {

    // region Member Variables ---------------------------------------------------------------------
    // Local items use negative ids, server items ids >= 0
    private int id;
    // Local drawable resource, 0 for server items
    private int icon;
    private String text;
    // Package name (menu type 0) or url (menu type 1)
    private String link;
    // 0 = external app, 1 = web view, 2 = deep link
    private int menuType;
    // endregion

    // region Constructor --------------------------------------------------------------------------
    public MenuItem(int id, int icon, String text) {
        this.id = id;
        this.icon = icon;
        this.text = text;
    }
    // endregion

    // region Getters ------------------------------------------------------------------------------
    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public int getMenuType() {
        return menuType;
    }

    public String getText() {
        return text;
    }
    // endregion
}
