package com.valbetia.odak.adapters;

import android.app.Activity;

import com.valbetia.odak.classes.FavoriteItem;

import java.util.ArrayList;

/**
 * Search results are listed and opened as favorites are.
 */
public class SearchListAdapter extends FavoritesListAdapter {

    public SearchListAdapter(Activity activity, ArrayList<FavoriteItem> list) {
        super(activity, list);
    }
}
