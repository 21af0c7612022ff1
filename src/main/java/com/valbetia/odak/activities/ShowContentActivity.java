/*
 * Displays one HTML content item, received through the CONTENTSENT and TITLE intent extras, in a
 * WebView, with a toolbar drawer and a bottom bar of actions. The favorites, share and search
 * buttons all open the same bottom panel through switchEpandLayout, which shows one of its three
 * sections; share and search also force the keyboard up. Adding a favorite stores the title and
 * HTML as JSON in the Favorites preferences. Sharing sends the title and text derived from the
 * HTML through a mailto chooser. Searching puts a SearchFragment for the typed text into the
 * fragment holder. Image buttons share one press-tint touch handler.
 */
package com.valbetia.odak.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbetia.odak.R;
import com.valbetia.odak.adapters.CustomNavigationView;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowContentActivity extends AppCompatActivity implements View.OnTouchListener, SearchFragment.OnFragmentInteractionListener {

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    CustomNavigationView navigationView;
    ImageView drawerToolbar;
    WebView contentWebView;
    String contentHtml;
    String title = "";
    LinearLayout bottomExpandLayout, expandFavorites, expandShare, expandSearch;
    ImageView favoritesView, shareView, backView, searchView, addFavorite, openFavorites;
    ImageView closeExpandable, shareSend, searchSearch;
    TextView favoritesTitle;
    EditText shareEdittext, searchEdittext;

    /**
     * Codes passed to switchEpandLayout and showKeyboard to choose which panel section is shown
     * and which text field gets focus.
     */
    private final int FAVORITES = 0;
    private final int SHARE = 1;
    private final int NAVIGATION = 2;
    private final int SEARCH = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_content);
        toolbar = (Toolbar) findViewById(R.id.the_toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_year);
        navigationView = (CustomNavigationView) findViewById(R.id.custom_navview);
        // The drawer button is looked up inside the toolbar view rather than the whole layout.
        drawerToolbar = (ImageView) toolbar.findViewById(R.id.toolbar_menu_drawer);
        bottomExpandLayout = (LinearLayout) findViewById(R.id.bottom_expand_layout);
        expandFavorites = (LinearLayout) findViewById(R.id.expand_favorites);
        expandShare = (LinearLayout) findViewById(R.id.expand_share);
        expandSearch = (LinearLayout) findViewById(R.id.expand_search);
        favoritesView = (ImageView) findViewById(R.id.favorites_view);
        shareView = (ImageView) findViewById(R.id.share_view);
        backView = (ImageView) findViewById(R.id.go_back_view);
        searchView = (ImageView) findViewById(R.id.search_view);
        addFavorite = (ImageView) findViewById(R.id.add_favorite);
        openFavorites = (ImageView) findViewById(R.id.open_favorites);
        favoritesTitle = (TextView) findViewById(R.id.expand_favorites_title);
        closeExpandable = (ImageView) findViewById(R.id.close_expandable_view);
        shareSend = (ImageView) findViewById(R.id.share_send);
        shareEdittext = (EditText) findViewById(R.id.share_edittext);
        searchEdittext = (EditText) findViewById(R.id.search_edittext);
        searchSearch = (ImageView) findViewById(R.id.search_search);

        // The toolbar acts as the action bar but shows no title and no up button; navigation uses
        // the drawer button and the back image instead.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        navigationView.setDrawerLayout(drawerLayout);

        drawerToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is anchored at the END edge, and this button toggles it open or
                // closed.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawers();
                } else
                    drawerLayout.openDrawer(Gravity.END);
            }
        });

        // getStringExtra returns null for a missing extra, and that null replaces the empty
        // default of title.
        contentHtml = getIntent().getStringExtra("CONTENTSENT");
        title = getIntent().getStringExtra("TITLE");
        contentWebView = (WebView) findViewById(R.id.content_webview);
        // The HTML string is rendered directly as UTF-8 text rather than loaded from a page
        // address.
        contentWebView.loadDataWithBaseURL("", contentHtml, "text/html", "utf-8", null);


        favoritesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchEpandLayout(FAVORITES);
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchEpandLayout(SHARE);
                // The panel is shown first so the share field is visible before the keyboard is
                // raised and the field takes focus.
                showKeyboard(SHARE);
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switchEpandLayout(SEARCH);
                showKeyboard(SEARCH);
            }
        });

        closeExpandable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the panel collapses, so it does not stay over the
                // content after its field is gone.
                hideKeyboard(ShowContentActivity.this);
                bottomExpandLayout.setVisibility(View.GONE);
            }
        });

        addFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToFavorites();
            }
        });

        openFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(ShowContentActivity.this, FavoritesActivity.class));
            }
        });

        shareSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is used as the recipient; an empty field still opens the chooser,
                // with a mailto Uri that has no address.
                String mail = shareEdittext.getText().toString();
                sendMail(mail);
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(ShowContentActivity.this);
                setSearchFragment();
            }
        });

        searchEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts both the custom search action id and the Done action, so the keyboard
                // key starts the same search as the search icon; returning true marks the action
                // as handled.
                if (actionId == R.id.ime_search || actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard(ShowContentActivity.this);
                    setSearchFragment();
                    return true;
                }
                return false;
            }
        });

        // Only these images get the press tint; the send and search icons have no touch listener
        // and are not tinted.
        addFavorite.setOnTouchListener(this);
        openFavorites.setOnTouchListener(this);
        favoritesView.setOnTouchListener(this);
        shareView.setOnTouchListener(this);
        backView.setOnTouchListener(this);
        searchView.setOnTouchListener(this);
        closeExpandable.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Tints on ACTION_DOWN, clears on ACTION_UP or ACTION_CANCEL, and returns false so click
        // listeners still fire, as in the other screens.
        final int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                ImageView imgView = (ImageView) view;
                imgView.getDrawable().setColorFilter(0x77448AFF, PorterDuff.Mode.SRC_ATOP);
                imgView.invalidate();
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                ImageView imgView = (ImageView) view;
                imgView.getDrawable().clearColorFilter();
                imgView.invalidate();
                break;
            }
        }
        return false;
    }

    private void sendMail(String _mail) {
        // ACTION_SENDTO with a mailto Uri limits the chooser to mail apps; the address is also
        // placed in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", _mail, null));

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{_mail});
        intent.putExtra(Intent.EXTRA_SUBJECT,
                title);
        // The body is the HTML converted to styled text, so the recipient gets readable text
        // rather than raw tags.
        intent.putExtra(Intent.EXTRA_TEXT,
                fromHtmlVersionChecked(contentHtml));

        // If no app can handle the intent, the exception is caught and the screen stays as it is.
        try {
            startActivity(Intent.createChooser(intent, "Paylaş"));
        } catch (ActivityNotFoundException ex) {

        }
    }

    private void addToFavorites() {
        // Each favorite is one entry in the private Favorites preferences file.
        SharedPreferences sharedPrefs = getSharedPreferences("Favorites", MODE_PRIVATE);
        JSONObject favoriteObject = new JSONObject();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        try {
            favoriteObject.put("Title", title);
            favoriteObject.put("Content", contentHtml);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Key is "Title" plus the title, value is the JSON with title and content
        editor.putString("Title" + title, favoriteObject.toString());
        // Because the key is built from the title, saving the same title twice overwrites the
        // earlier entry instead of adding a second one; for example, title X always maps to key
        // TitleX. commit writes synchronously.
        editor.commit();
        // The confirmation text is upper-cased at runtime using the device's default locale.
        favoritesTitle.setText("İçerik favorilerinize eklendi".toUpperCase());
        addFavorite.setImageResource(R.drawable.added_icon);
        // Disabling clicks after a save prevents the entry from being written again from this
        // screen.
        addFavorite.setClickable(false);
    }

    /**
     * Always makes the panel visible, then sets its background color and shows only the requested
     * section. Any other code only changes visibility, so the previous section and color stay as
     * they were.
     */
    private void switchEpandLayout(int _numberToShow) {
        bottomExpandLayout.setVisibility(View.VISIBLE);
        if (_numberToShow == FAVORITES) {
            bottomExpandLayout.setBackgroundColor(getResources().getColor(R.color.extend_favorites_color));
            expandFavorites.setVisibility(View.VISIBLE);
            expandShare.setVisibility(View.GONE);
            expandSearch.setVisibility(View.GONE);
        } else if (_numberToShow == SHARE) {
            bottomExpandLayout.setBackgroundColor(getResources().getColor(R.color.extend_share_color));
            expandFavorites.setVisibility(View.GONE);
            expandShare.setVisibility(View.VISIBLE);
            expandSearch.setVisibility(View.GONE);
        } else if (_numberToShow == SEARCH) {
            bottomExpandLayout.setBackgroundColor(getResources().getColor(R.color.extend_search_color));
            expandFavorites.setVisibility(View.GONE);
            expandShare.setVisibility(View.GONE);
            expandSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @SuppressWarnings("deprecation")
    private Spanned fromHtmlVersionChecked(String htmlSting) {
        // Html.fromHtml(String) is deprecated from API level N. On N and later, the overload with
        // FROM_HTML_MODE_LEGACY keeps the same legacy parsing; older devices use the
        // single-argument form.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(htmlSting, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(htmlSting);
    }

    /**
     * Hides the panel, then replaces whatever is in the holder with a new SearchFragment for the
     * current text, so each search discards the previous results. The new fragment starts its
     * request in its own onCreate.
     */
    private void setSearchFragment() {
        bottomExpandLayout.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.search_fragment_holder, SearchFragment.newInstance(searchEdittext.getText().toString()));
        fragmentTransaction.commit();
    }

    private void hideKeyboard(Activity activity) {
        InputMethodManager keyBoard = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus can return null when nothing has focus, so a new View is used instead to
        // supply a window token to the hide call.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        keyBoard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showKeyboard(int expandView) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(expandView==SEARCH)
        {
            // toggleSoftInputFromWindow flips the keyboard's current state, using SHOW_FORCED when
            // it shows it; the matching field then requests focus so typing goes there.
            inputManager.toggleSoftInputFromWindow( searchEdittext.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            searchEdittext.requestFocus();
        }
        else if(expandView == SHARE)
        {
            inputManager.toggleSoftInputFromWindow(shareEdittext.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            shareEdittext.requestFocus();
        }
    }
}
