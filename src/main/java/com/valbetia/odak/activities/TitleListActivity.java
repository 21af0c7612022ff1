/*
 * Shows a two-level expandable list of categories fetched from a web service, for the category id
 * passed in the "SELECTION" intent extra. On creation, TitleListAsync loads the top-level items
 * behind a progress layout and then builds the list adapter from them. Expanding a group starts an
 * InnerListAsync for that group's id, which stores the children in listDataChild under the group's
 * title and hands that map to the adapter. Tapping a child opens ShowContentActivity with that
 * child's HTML content and title, and a toolbar icon toggles the navigation drawer on the end
 * side.
 */
package com.valbetia.odak.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbetia.odak.R;
import com.valbetia.odak.adapters.CustomExpandableListAdapter;
import com.valbetia.odak.adapters.CustomNavigationView;
import com.valbetia.odak.classes.CategoryItem;
import com.valbetia.odak.webservice.WebService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class TitleListActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView drawerToolbar;
    DrawerLayout drawerLayout;
    CustomNavigationView navigationView;
    CustomExpandableListAdapter expandableAdapter;
    private TitleListAsync mTitleListTask = null;
    ImageView backButton;
    LinearLayout progressLayout, contentLayout;
    /**
     * Top-level groups in display order; null until TitleListAsync finishes, and group and child
     * positions from the list index into it.
     */
    ArrayList<CategoryItem> categoryItemList;
    /**
     * Group title to child items, filled in as groups are expanded; the adapter is handed this
     * same map, so groups with equal titles share one entry.
     */
    private HashMap<String, ArrayList<CategoryItem>> listDataChild = new HashMap<>();
    ExpandableListView titleList;
    TextView titleText;

    int categoryId;
    private final int OBEZITE_SELECTION = 318;
    private final int DIYABET_SELECTION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        toolbar = findViewById(R.id.the_toolbar);
        drawerLayout = findViewById(R.id.drawer_layout_year);
        navigationView = findViewById(R.id.custom_navview);
        drawerToolbar = toolbar.findViewById(R.id.toolbar_menu_drawer);
        backButton = findViewById(R.id.back_button_in_title);
        progressLayout = findViewById(R.id.progress_bar_layout);
        contentLayout = findViewById(R.id.content_layout);
        titleList = findViewById(R.id.title_list);
        titleText = findViewById(R.id.title_text);

        setSupportActionBar(toolbar);
        // Hides the default title and home/up controls so only the toolbar's own views, such as
        // the drawer icon, are shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        navigationView.setDrawerLayout(drawerLayout);

        drawerToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is anchored at the END edge, so each tap opens it or closes it
                // depending on its current state.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });

        // Defaults to 0 when the extra is missing; then neither branch below matches and the
        // heading keeps whatever the layout sets.
        categoryId = getIntent().getIntExtra("SELECTION", 0);

        if (categoryId == OBEZITE_SELECTION)
            titleText.setText("OBEZİTE");
        else if (categoryId == DIYABET_SELECTION)
            titleText.setText("DİYABET");

        // The list has no groups until this task sets the adapter, and it assigns categoryItemList
        // first, so the group listeners below never see it null.
        mTitleListTask = new TitleListAsync(this);
        mTitleListTask.execute();

        titleList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Every expansion starts a fresh fetch, even for a group loaded before, and its
                // result replaces that title's entry when it arrives.
                InnerListAsync async = new InnerListAsync(TitleListActivity.this,
                        categoryItemList.get(groupPosition).title,
                        categoryItemList.get(groupPosition).getId());
                async.execute();
            }
        });

        titleList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Children are found by the group's title in listDataChild.
                startActivity(new Intent(TitleListActivity.this, ShowContentActivity.class)
                        .putExtra("CONTENTSENT", listDataChild.get(categoryItemList.get(groupPosition).title).get(childPosition).getHtmlContent())
                        .putExtra("TITLE", listDataChild.get(categoryItemList.get(groupPosition).title).get(childPosition).getTitle()));
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing SelectionActivity in the task is
                // brought forward and the activities above it, this one included, are finished.
                startActivity(new Intent(TitleListActivity.this, SelectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    /**
     * As an inner class it reads categoryId and writes the activity's fields directly; the weak
     * reference serves only to check that the activity is still alive.
     */
    class TitleListAsync extends AsyncTask<Void, Void, ArrayList<CategoryItem>> {
        WebService webService;
        private WeakReference<TitleListActivity> weakRef;

        TitleListAsync(TitleListActivity _activity) {
            weakRef = new WeakReference<>(_activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            webService = new WebService();
            contentLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<CategoryItem> doInBackground(Void... params) {
            // The category id becomes the parentId query value, so a selection of 2 requests the
            // children of category 2.
            return webService.getCategoryItemList("http://api.example/api/cms/GetCategoryByParentId?parentId=" + String.valueOf(categoryId));
        }

        @Override
        protected void onPostExecute(ArrayList<CategoryItem> result) {
            super.onPostExecute(result);
            TitleListActivity activity = weakRef.get();
            // Skips the UI update when the activity has been collected or is finishing, so no
            // views of a closing screen are touched.
            if (activity != null && !activity.isFinishing()) {
                progressLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                categoryItemList = result;
                expandableAdapter = new CustomExpandableListAdapter(TitleListActivity.this, categoryItemList);
                titleList.setAdapter(expandableAdapter);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    class InnerListAsync extends AsyncTask<Integer, Void, ArrayList<CategoryItem>> {
        WebService webService;
        private WeakReference<TitleListActivity> weakRef;
        int idOfHeader;
        HashMap<String, ArrayList<CategoryItem>> hashMap;
        String title = "";

        InnerListAsync(TitleListActivity _activity, String _title, int _idOfHeader) {
            weakRef = new WeakReference<>(_activity);
            idOfHeader = _idOfHeader;
            title = _title;
            webService = new WebService();
            // Takes a reference to the activity's map, so the result is added to the same map the
            // adapter reads.
            hashMap = listDataChild;
        }

        @Override
        protected ArrayList<CategoryItem> doInBackground(Integer... params) {
            return webService.getCategoryItemList("http://api.example/api/cms/GetCategoryByParentId?parentId=" + String.valueOf(idOfHeader));
        }

        @Override
        protected void onPostExecute(ArrayList<CategoryItem> items) {
            super.onPostExecute(items);
            TitleListActivity activity = weakRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Keyed by title; if several fetches for one group overlap, the last to finish
                // decides its children.
                hashMap.put(title, items);
                listDataChild = hashMap;
                // The adapter recounts children and redraws, so the expanded group shows its new
                // rows.
                expandableAdapter.setSubcategory(hashMap);
            }
        }
    }
}
