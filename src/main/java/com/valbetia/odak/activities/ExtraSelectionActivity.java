/*
 * Lists the entries of the extras string array and opens the PDF viewer on the asset file that
 * belongs to the tapped row. Each row is ArrayAdapter's default view with a click-effect
 * background drawable. Only the first three positions open a file; taps on any later row do
 * nothing.
 */
package com.valbetia.odak.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valbetia.odak.R;

import java.util.Arrays;
import java.util.List;

public class ExtraSelectionActivity extends AppCompatActivity {

    private ListView extrasListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_selection);

        extrasListView = (ListView) findViewById(R.id.extrasList);

        // Arrays.asList gives a fixed-size list backed by the resource array, so the adapter
        // cannot add or remove items.
        List<String> values = Arrays.asList(getResources().getStringArray(R.array.extras));

        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this.getBaseContext(
                ),
                R.layout.simple_list_item_1, values) {
            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView,
                                @NonNull ViewGroup parent) {

                // The parent builds or recycles the row view; the background is then set on every
                // call, so recycled rows also get it.
                View view = super.getView(position, convertView, parent);
                view.setBackground(getDrawable(R.drawable.click_effect_headers));
                return view;
            }
        };

        extrasListView.setAdapter(arrayAdapter);

        extrasListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position chooses the file. The order of R.array.extras must match these
                // cases, or rows open the wrong document.
                switch (position) {
                    case 0:
                        // The extra key must equal the name PdfViewerActivity reads, and the value
                        // is a path inside the app's assets.
                        startActivity(new Intent(ExtraSelectionActivity.this, PdfViewerActivity.class)
                                .putExtra("FilePathToView", "ekler1.pdf"));
                        break;
                    case 1:
                        startActivity(new Intent(ExtraSelectionActivity.this, PdfViewerActivity.class)
                                .putExtra("FilePathToView", "ekler2.pdf"));
                        break;
                    case 2:
                        startActivity(new Intent(ExtraSelectionActivity.this, PdfViewerActivity.class)
                                .putExtra("FilePathToView", "ekler3.pdf"));
                        break;
                    default:
                        break;
                }
            }
        });

    }
}
