/*
 * Opens a fixed external web page in a WebView with JavaScript and wide-viewport scaling enabled.
 * A progress layout stays visible until a page finishes loading, links keep navigating inside the
 * same view, load errors are shown as a short toast and any page with a certificate error is
 * refused.
 */
package com.valbetia.odak.activities;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valbetia.odak.R;

public class WebViewActivity extends AppCompatActivity {

    private ConstraintLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        progressLayout = findViewById(R.id.progressLayout);
        final WebView webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Together with overview mode this scales the page to fit the screen width instead of its
        // own layout width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the requested link in this same WebView rather than handing it to another
                // app.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, not only the first, so the progress layout stays
                // hidden once a page has loaded.
                progressLayout.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebViewActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Pages with an invalid certificate are never loaded.
                handler.cancel();
            }
        });

        webView.loadUrl("https://hsgm.saglik.gov.tr/tr/beslenmehareket-hesaplamalar/");
    }
}
