/*
 * Home menu with five image buttons. Two of them open TitleListActivity with different SELECTION
 * extras, and the other three open their own activities with no extras. Every button also uses
 * this activity's onTouch, which tints the image while pressed and clears the tint on release or
 * cancel.
 */
package com.valbetia.odak.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valbetia.odak.R;

public class SelectionActivity extends AppCompatActivity implements View.OnTouchListener {

    ImageView obeziteView,diyabetView, eklerView,calculationsView,algorithmsView;
    /**
     * Sent unchanged as the SELECTION extra; the only difference between the two TitleListActivity
     * launches is which of these values they carry.
     */
    private final int OBEZITE_SELECTION = 318;
    private final int DIYABET_SELECTION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        obeziteView = (ImageView) findViewById(R.id.obezite_button);
        diyabetView = (ImageView) findViewById(R.id.diyabet_button);
        eklerView = (ImageView) findViewById(R.id.ekler_button);
        calculationsView = (ImageView) findViewById(R.id.calculations_button);
        algorithmsView  = (ImageView) findViewById(R.id.algorithms_button);

        obeziteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelectionActivity.this,TitleListActivity.class)
                .putExtra("SELECTION",OBEZITE_SELECTION));
            }
        });

        diyabetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelectionActivity.this,TitleListActivity.class)
                        .putExtra("SELECTION",DIYABET_SELECTION));

            }
        });

        eklerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelectionActivity.this,ExtraSelectionActivity.class));
            }
        });

        calculationsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelectionActivity.this,CalculationsActivity.class));
            }
        });

        algorithmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelectionActivity.this,AlgorithmsActivity.class));
            }
        });

        // Touch listeners are added alongside the click listeners. Because onTouch returns false,
        // the same touch still reaches the click handling.
        obeziteView.setOnTouchListener(this);
        diyabetView.setOnTouchListener(this);
        eklerView.setOnTouchListener(this);
        calculationsView.setOnTouchListener(this);
        algorithmsView.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled, so move events leave the
        // current tint unchanged.
        final int action = motionEvent.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                ImageView imgView = (ImageView)view;
                // SRC_ATOP tints only the opaque pixels of the drawable, giving a pressed look
                // without changing its outline; the filter is set on the drawable, so invalidate
                // forces the view to redraw.
                imgView.getDrawable().setColorFilter(0x77448AFF, PorterDuff.Mode.SRC_ATOP);
                imgView.invalidate();
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                ImageView imgView = (ImageView)view;
                // Clearing on ACTION_CANCEL as well as ACTION_UP makes sure a press that slides
                // off or is interrupted does not leave the image tinted.
                imgView.getDrawable().clearColorFilter();
                imgView.invalidate();
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the view still detects the click and the
        // onClick listeners fire.
        return false;
    }
}
