package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the PDFView of the PDF viewer library (com.github.barteksc:android-pdf-viewer),
 * which no registry here serves. It renders nothing: load() only opens and reads the named asset,
 * so that a missing file fails instead of passing unseen. Only the members the app calls are here.
 */
public class PDFView extends View {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {

        private final String assetName;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public void load() {
            try (InputStream in = getContext().getAssets().open(assetName)) {
                in.readAllBytes(); // the whole document; there is no renderer to hand it to
            } catch (IOException e) {
                throw new IllegalStateException("Cannot open PDF asset " + assetName, e);
            }
        }
    }
}
