/*
 * Shows each FavoriteItem as one text row that opens its own item. getView takes the row that
 * ArrayAdapter inflates or recycles, replaces its text with the title, and attaches a listener
 * that starts ShowContentActivity with the content and title as extras.
 */
package com.valbetia.odak.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valbetia.odak.R;
import com.valbetia.odak.activities.ShowContentActivity;
import com.valbetia.odak.classes.FavoriteItem;

import java.util.ArrayList;

/**
 * Lists content items by title. Tapping a row opens its content with the same extras that
 * TitleListActivity sends.
 */
public class FavoritesListAdapter extends ArrayAdapter<FavoriteItem> {

    public FavoritesListAdapter(Context context, ArrayList<FavoriteItem> list) {
        super(context, R.layout.simple_list_item_1, list);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // ArrayAdapter is given no text view id, so simple_list_item_1's root must be a TextView,
        // and this cast relies on that too.
        TextView row = (TextView) super.getView(position, convertView, parent);
        final FavoriteItem item = getItem(position);
        row.setText(item.getTitle());
        // A recycled row gets a fresh listener bound to the current item, so it never opens the
        // item it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), ShowContentActivity.class)
                        .putExtra("CONTENTSENT", item.getContent())
                        .putExtra("TITLE", item.getTitle()));
            }
        });
        return row;
    }
}
