/*
 * Navigation drawer view that acts as its own menu listener, opening PdfViewerActivity with a
 * bundled file name for four menu items and ignoring any other item. Both constructors register
 * the listener, so it works whether created in code or inflated from a layout. It also offers a
 * network connectivity check and stores the drawer layout handed to it by the hosting activity.
 */
package com.valbetia.odak.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.valbetia.odak.R;
import com.valbetia.odak.activities.PdfViewerActivity;

public class CustomNavigationView extends NavigationView implements NavigationView.OnNavigationItemSelectedListener {

    private Context context;
    private DrawerLayout drawerLayout;

    public CustomNavigationView(Context context) {
        super(context);
        this.context = context;
        this.setNavigationItemSelectedListener(this);
    }

    public CustomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int itemId = item.getItemId();

        // Each known item passes a different file name in the "FilePathToView" extra; the
        // abbreviations item uses nav4.pdf.
        if (itemId == R.id.nav_item_publication_committee) {
            context.startActivity(new Intent(context, PdfViewerActivity.class).putExtra("FilePathToView", "nav0.pdf"));
        } else if (itemId == R.id.nav_item_producers) {
            context.startActivity(new Intent(context, PdfViewerActivity.class).putExtra("FilePathToView", "nav1.pdf"));
        } else if (itemId == R.id.nav_item_publication_coordinators) {
            context.startActivity(new Intent(context, PdfViewerActivity.class).putExtra("FilePathToView", "nav2.pdf"));
        } else if (itemId == R.id.nav_item_abbreviations) {
            context.startActivity(new Intent(context, PdfViewerActivity.class).putExtra("FilePathToView", "nav4.pdf"));
        }

        // Returning false means the tapped item is not displayed as the selected one.
        return false;
    }

    public boolean checkNetworkConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; no active network
        // gives false.
        return !(netInfo == null || !netInfo.isConnected());
    }

    public void setDrawerLayout(DrawerLayout _drawerLayout) {
        // Set by the activity after inflation, since the drawer layout is not known when the view
        // is constructed.
        drawerLayout = _drawerLayout;
    }
}
