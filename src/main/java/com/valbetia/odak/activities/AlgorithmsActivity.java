/*
 * Lists the available algorithms and opens the first step of the chosen one. The position of a
 * tapped title becomes the folder name passed to AlgorithmContActivity. The file name is passed
 * empty, so the first step's asset is named after the folder alone. The back button returns to
 * SelectionActivity.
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

public class AlgorithmsActivity extends AppCompatActivity {

    ListView listViewAlgorithms;
    ImageView backButton;

    ArrayAdapter arrayAdapter;

    /**
     * The order of these titles matters: index i opens asset folder i, so reordering or inserting
     * entries changes which algorithm each title leads to.
     */
    String[] titles = {
            "Beden Kütle İndeksi ve Bel Çevresi Tayini",
            "Beden Kütle İndeksi ve Bel Çevresinin Değerlendirilmesi Algoritması",
            "Beden Kütle İndeksi Değerlerine Göre 2-4 Yaş Grubu Çocuklarda İzlem Algoritması",
            "Beden Kütle İndeksi 85-97. Persentil Olan 5-18 Yaş Grubu Çocuklarda İzlem Algoritması",
            "Beden Kütle İndeksi 97. Persentil Üzerinde Olan 5-18 Yaş Grubu Çocuklarda İzlem Algoritması",
            "İki-Beş Yaş ve Beş Yaş Üzeri Çocuklarda Persentil Aralıklarına Göre Beslenme Danışmanlığı",
            "Erişkinlerde Diyabet Tarama ve Tanı Algoritması",
            "Tip 1 Diyabet Tedavi Planlaması",
            "Prediyabet Tedavisi",
            "Diyabetin Önlenmesi ve Tedavisinde Tıbbi Beslenme Tedavisi Algoritması",
            "DKA Tanı-Tedavi Algoritması",
            "Hipoglisemi Tedavisi",
            "Ayak Sorunları Açısından Yıllık Değerlendirme",
            "Diyabetli Bireylerde Fiziksel Aktivite/Egzersize Başlamadan Önce Dikkat Edilmesi Gereken Noktalar",
            "TEMD İki Aşamalı ve Tek Aşamalı Gestasyonel Diyabet Taraması ve Tanısı"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_algorithms);
        listViewAlgorithms = (ListView) findViewById(R.id.algorithms_list);
        backButton = (ImageView) findViewById(R.id.back_button_in_algorithms);
        // Each title is drawn in the algorithms_list_items text view inside the
        // item_algorithms_list row layout.
        arrayAdapter = new ArrayAdapter<>(this, R.layout.item_algorithms_list, R.id.algorithms_list_items, titles);
        listViewAlgorithms.setAdapter(arrayAdapter);

        listViewAlgorithms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the seventh title, position 6, sends FolderName "6" and
                // FileName "", which loads 6/6.json.
                startActivity(new Intent(AlgorithmsActivity.this, AlgorithmContActivity.class)
                        .putExtra("FolderName", String.valueOf(position)).putExtra("FileName", ""));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP removes the activities above an existing SelectionActivity instead of
                // stacking a new one over this screen.
                startActivity(new Intent(AlgorithmsActivity.this, SelectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }
}
