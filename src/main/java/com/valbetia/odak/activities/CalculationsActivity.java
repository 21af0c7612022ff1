/*
 * Lists the available calculators and sends each choice to its screen: the percentile entry opens
 * WebViewActivity, and each other entry opens CalculationsContActivity with its index and title.
 */
package com.valbetia.odak.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.valbetia.odak.R;

public class CalculationsActivity extends AppCompatActivity {

    ListView listViewCalculations;
    ImageView backButton;
    ArrayAdapter arrayAdapter;

    /**
     * Indexes matter: CalculationsContActivity receives the position as CALCTYPE, and index 4 is
     * routed elsewhere, so reordering these entries changes which calculation each title opens.
     */
    String[] titles = {
            "Egzersiz Kalp Hızını Hesaplama",
            "Yetişkinlerde BKİ Hesaplama",
            "Glomerüler Filtrasyon Hızı Hesaplama",
            "Maksimum Kalp Hızını Hesaplama",
            "Persentil Hesaplama",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculations);
        listViewCalculations = (ListView)findViewById(R.id.calculations_list);
        backButton = (ImageView) findViewById(R.id.back_button_in_calculations);
        // Reuses the algorithm list's row layout and text view for these titles.
        arrayAdapter = new ArrayAdapter<>(this, R.layout.item_algorithms_list,
                R.id.algorithms_list_items, titles);
        listViewCalculations.setAdapter(arrayAdapter);

        listViewCalculations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 4, the percentile entry, is the only one handled by WebViewActivity,
                // and it gets no extras.
                if(position == 4)
                {
                    startActivity(new Intent(CalculationsActivity.this, WebViewActivity.class));
                }
                else {
                    // CALCTITLE is read from the same array at the same position, so the title
                    // passed on matches the tapped row.
                    startActivity(new Intent(CalculationsActivity.this, CalculationsContActivity.class)
                            .putExtra("CALCTYPE", position).putExtra("CALCTITLE", titles[position]));
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP returns to an existing SelectionActivity by removing the screens above
                // it.
                startActivity(new Intent(CalculationsActivity.this, SelectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }
}
