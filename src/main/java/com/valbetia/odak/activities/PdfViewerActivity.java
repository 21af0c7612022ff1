/*
 * Shows a PDF from the app's assets in full screen, using the file name passed in the
 * "FilePathToView" extra. A back image finishes the activity on click. Its touch listener tints
 * the image while it is pressed and clears the tint when the touch ends or is cancelled.
 */
package com.valbetia.odak.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.PDFView;
import com.valbetia.odak.R;

public class PdfViewerActivity extends AppCompatActivity implements View.OnTouchListener {

    PDFView pdfView;
    String pdfPath = "";
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pdf_viewer);
        super.onCreate(savedInstanceState);

        pdfView = (PDFView) findViewById(R.id.pdfView);
        backButton = (ImageView) findViewById(R.id.back_button);

        pdfPath = getIntent().getStringExtra("FilePathToView");
        // fromAsset resolves the name against the app's assets folder, so the caller passes a name
        // such as "ekler1.pdf", not a file-system path.
        pdfView.fromAsset(pdfPath).load();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The image has both a click and a touch listener; onTouch returns false, so the click
        // listener still receives the tap.
        backButton.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ImageView imgView = (ImageView) view;
                //semi-transparent overlay with alpha 0x77 (119)
                imgView.getDrawable().setColorFilter(0x77448AFF, PorterDuff.Mode.SRC_ATOP);
                imgView.invalidate();
                break;
            }
            // A cancelled touch, such as a finger sliding off the image, clears the tint as a
            // release does, so the image does not stay tinted.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                ImageView imgView = (ImageView) view;
                //clear the overlay
                imgView.getDrawable().clearColorFilter();
                imgView.invalidate();
                break;
            }
        }

        // Not consuming the event lets the view's own handling, including the click, go on.
        return false;
    }
}
