/*
 * Entry screen that reveals a yes/no choice 1.5 seconds after opening, together with a privacy
 * text link. Yes opens SelectionActivity, no shows a dialog and stays on this screen, and the link
 * opens a web page through ACTION_VIEW. Both choice images use the same press-tint touch handler
 * as the other screens.
 */
package com.valbetia.odak.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbetia.odak.R;

public class SplashActivity extends AppCompatActivity implements View.OnTouchListener {
    LinearLayout delayedLayout;
    ImageView evetImage, hayirImage;
    TextView privacyTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        delayedLayout = (LinearLayout) findViewById(R.id.delayed_layout);
        evetImage = (ImageView) findViewById(R.id.evet_image);
        hayirImage = (ImageView) findViewById(R.id.hayir_image);
        privacyTv = (TextView) findViewById(R.id.privacy_tv);

        // The Handler is created on the main thread, so the Runnable runs there after 1500 ms and
        // may change views; until then delayedLayout keeps the visibility set in the layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Show the yes/no choice once the delay is over
                delayedLayout.setVisibility(View.VISIBLE);
            }
        }, 1500);

        // Touch listeners only add the press tint; because onTouch returns false, the click
        // listeners below still receive the taps.
        evetImage.setOnTouchListener(this);
        hayirImage.setOnTouchListener(this);

        evetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this,SelectionActivity.class));
            }
        });

        hayirImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showErrorMessage();
            }
        });

        privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with an https Uri hands the privacy page to whichever app handles
                // web links, usually the browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://hsgm.saglik.gov.tr/tr/mobil-gizlilik/odak"));
                startActivity(browserIntent);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Tints on press, clears on release or cancel, and returns false so the click listeners
        // still run.
        final int action = motionEvent.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                ImageView imgView = (ImageView)view;
                imgView.getDrawable().setColorFilter(0x77448AFF, PorterDuff.Mode.SRC_ATOP);
                imgView.invalidate();
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                ImageView imgView = (ImageView)view;
                imgView.getDrawable().clearColorFilter();
                imgView.invalidate();
                break;
            }
        }
        return false;
    }

    private void showErrorMessage ()
    {
        // The dialog can be dismissed with the back key, and its only button does nothing beyond
        // closing it, so declining leaves the user on this screen with the choice still shown.
        new AlertDialog.Builder (this)
                .setTitle("Uyarı")
                .setMessage("Uygulamamız sadece Sağlık Profesyonelleri için hazırlanmıştır.")
                .setCancelable(true).setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();
    }
}
