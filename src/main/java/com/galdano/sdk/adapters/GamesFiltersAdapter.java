/*
 * Renders game filters for a toolbar Spinner. The closed view and the drop-down rows use the same
 * item layout and title binding, and a recycled row is reused when one is supplied.
 */
package com.galdano.sdk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.models.GameFilter;

import java.util.List;

/**
 * An adapter for the toolbar Spinner with the game filters
 */
public class GamesFiltersAdapter extends ArrayAdapter<GameFilter> {

    private LayoutInflater inflater;
    /**
     * The same list handed to the ArrayAdapter superclass, read directly by position in the
     * overrides.
     */
    private List<GameFilter> filters;

    public GamesFiltersAdapter(Context context, int resource, List<GameFilter> filters) {
        super(context, resource, filters);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.filters = filters;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A null convertView means no row is available for reuse, so a new one is inflated without
        // attaching it to the parent.
        if (view == null) {
            view = inflater.inflate(R.layout.galdano_toolbar_spinner_item, parent, false);
        }

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(filters.get(position).getTitle());

        return view;
    }

    @Override
    public long getItemId(int position) {
        // Returns the filter's own id instead of its position, so the Spinner's selected item id
        // is the filter id. For example, a filter with id 7 shown at position 0 reports 7.
        return filters.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.galdano_toolbar_spinner_item, parent, false);
        }

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(filters.get(position).getTitle());

        return view;
    }
}
