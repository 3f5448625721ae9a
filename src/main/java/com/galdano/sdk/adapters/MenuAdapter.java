/*
 * Backs the side menu list, binding each MenuItem to a row with an icon, text and an unread
 * counter. The adapter holds the caller's list and changes it in place: items can be inserted at a
 * position, the list can be cleared, or the dynamic entries can be replaced. Insertions are
 * followed by notifyDataSetChanged. Each row's counter comes from the menu notifications stored by
 * NotificationManager, matched by the item's id.
 */
package com.galdano.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.managers.NotificationManager;
import com.galdano.sdk.models.MenuItem;
import com.galdano.sdk.models.MenuItemNotification;
import com.galdano.sdk.models.MenuNotifications;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MenuItem> menuItems;
    private LayoutInflater inflater;

    public MenuAdapter(Context context, ArrayList<MenuItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addNewItem(int position, MenuItem item) {
        // Inserts at the given index and shifts the later items. An index outside 0 to size throws
        // IndexOutOfBoundsException.
        menuItems.add(position, item);
        this.notifyDataSetChanged();
    }

    public void addNewItems(int position, ArrayList<MenuItem> items) {
        menuItems.addAll(position, items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it are not
     * followed by notifyDataSetChanged.
     */
    public ArrayList<MenuItem> getItems() {
        return menuItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View view = convertView;
        MenuItem item = menuItems.get(position);

        if (view == null) {
            view = inflater.inflate(R.layout.side_menu_item, parent, false);

            vh = new ViewHolder();

            vh.icon = (ImageView) view.findViewById(R.id.icon);
            vh.title = (TextView) view.findViewById(R.id.title);
            vh.notification = (TextView) view.findViewById(R.id.notification);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // Assigns the icon and the title of the view
        if (item.getIcon() != 0) {
            // An explicit icon resource takes priority. A zero icon falls back to a drawable
            // picked by menu type 0, 1 or 2.
            vh.icon.setImageDrawable(context.getResources().getDrawable(item.getIcon()));
        } else {
            if (item.getMenuType() == 0) {
                vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_news));
            }
            if (item.getMenuType() == 1) {
                vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_news));
            }
            if (item.getMenuType() == 2) {
                vh.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_news));
            }
        }



        vh.title.setText(item.getText());

        // Display the menu items counters
        updateNotifications(vh.notification, item.getId());

        return view;
    }

    public void removeAllViews() {
        // Only empties the backing list; it does not call notifyDataSetChanged.
        menuItems.clear();
    }

    /**
     * Items with an id of 0 or more are removed and negative-id items stay; then the new items are
     * inserted at the given position in the shortened list. For example, ids [-1, 3, -2, 5] leave
     * [-1, -2], and inserting two items a and b at position 1 gives [-1, a, b, -2].
     */
    public void updateDynamicMenuItems(int position, ArrayList<MenuItem> items) {
        // Iterate backwards so removals do not skip the following item
        for (int i = menuItems.size() - 1; i >= 0; i--) {
            if (menuItems.get(i).getId() >= 0) {
                // Remove the item
                menuItems.remove(i);
            }
        }
        addNewItems(position, items);
    }

    /**
     * Looks up the unread count for this item id; the counter is shown only for a count above
     * zero, so 4 shows "4" and 0 hides the view. When no menu notifications are stored, the view's
     * text and visibility are left as they were.
     */
    public void updateNotifications(TextView notificationTextView, int itemId) {
        MenuNotifications menuNotifications = NotificationManager.getMenuNotifications(context);

        if (menuNotifications != null) {
            MenuItemNotification menuItemNotification = MenuNotifications.findItemById(menuNotifications.getMenuItemNotifications(), itemId);

            if (menuItemNotification == null)  {
                notificationTextView.setVisibility(View.GONE);
            } else {
                int notReadCount = menuItemNotification.getNotReadCount();
                if (notReadCount > 0) {
                    notificationTextView.setText(String.valueOf(notReadCount));
                    notificationTextView.setVisibility(View.VISIBLE);
                } else {
                    notificationTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Caches one row's icon, title and counter views, stored as the row's tag.
     */
    private static class ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView notification;
    }
}
