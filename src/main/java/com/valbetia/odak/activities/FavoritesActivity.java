/*
 * Rebuilds the favorites list each time the activity is created by reading every value stored in
 * the "Favorites" preferences file. Each value is parsed as a JSON object whose "Title" and
 * "Content" fill a FavoriteItem. The collected items are then shown through FavoritesListAdapter.
 */
package com.valbetia.odak.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.valbetia.odak.R;
import com.valbetia.odak.adapters.FavoritesListAdapter;
import com.valbetia.odak.classes.FavoriteItem;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesActivity extends AppCompatActivity {

    ListView favoritesList;
    ArrayList<FavoriteItem> arrayFavorites;
    FavoritesListAdapter customAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        favoritesList = (ListView) findViewById(R.id.favorites_list);
        arrayFavorites = new ArrayList<>();

        SharedPreferences prefs = getSharedPreferences("Favorites", MODE_PRIVATE);

        // Only the values are used; the keys are ignored, and this code imposes no ordering on the
        // list.
        Map<String, ?> keys = prefs.getAll();

        for(Map.Entry<String,?> entry : keys.entrySet()){

            FavoriteItem favoriteItem = new FavoriteItem();
            // An entry that is not valid JSON, or lacks either field, throws before add, so it is
            // left out rather than added half-filled.
            try {
                JSONObject jsonObject = new JSONObject(entry.getValue().toString());
                favoriteItem.setTitle(jsonObject.getString("Title"));
                favoriteItem.setContent(jsonObject.getString("Content"));
                arrayFavorites.add(favoriteItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        customAdapter = new FavoritesListAdapter(FavoritesActivity.this, arrayFavorites);
        favoritesList.setAdapter(customAdapter);
    }
}
