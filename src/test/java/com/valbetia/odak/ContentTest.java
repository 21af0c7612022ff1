/*
 * Checks the content screen and what it leads to. The screen loads its HTML into a WebView, and
 * its bottom panels save a favorite to the Favorites preferences, share by mail, open the
 * favorites list or search. Favorites saved from separate screen instances come back as rows that
 * reopen their content. Search results appear asynchronously in a fragment inside the same screen,
 * backed by the Cms rule.
 */
package com.valbetia.odak;

import static com.valbetia.odak.Screens.click;
import static com.valbetia.odak.Screens.next;
import static com.valbetia.odak.Screens.open;
import static com.valbetia.odak.Screens.text;
import static com.valbetia.odak.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.valbetia.odak.activities.FavoritesActivity;
import com.valbetia.odak.activities.ShowContentActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Rule
    public final Screens.Cms cms = new Screens.Cms();

    /** The content screen as the category list opens it. */
    private static ShowContentActivity content(String title, String html) {
        // Carries the same CONTENTSENT and TITLE extras that the list adapters put on their
        // intents.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("CONTENTSENT", html).putExtra("TITLE", title);
        return Robolectric.buildActivity(ShowContentActivity.class, intent).setup().get();
    }

    @Test
    public void contentShowsHtmlAndItsPanelSavesSharesClosesAndGoesBack() throws Exception {
        ShowContentActivity content = content("Tanım", "<h3>Tanım</h3><p>Metin</p>");
        WebView webView = content.findViewById(R.id.content_webview);
        assertEquals("<h3>Tanım</h3><p>Metin</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);

        click(content, R.id.favorites_view);
        assertEquals(View.VISIBLE, content.findViewById(R.id.expand_favorites).getVisibility());
        click(content, R.id.add_favorite);
        // Saving stores a JSON object under the key "Title" plus the title, with the HTML under
        // "Content".
        String saved = content.getSharedPreferences("Favorites", Context.MODE_PRIVATE).getString("TitleTanım", null);
        assertEquals("<h3>Tanım</h3><p>Metin</p>", new JSONObject(saved).getString("Content"));
        // After saving, the panel title becomes the added message in upper case and the button's
        // icon becomes added_icon.
        assertEquals("İçerik favorilerinize eklendi".toUpperCase(), text(content, R.id.expand_favorites_title));
        ImageView added = content.findViewById(R.id.add_favorite);
        assertEquals(R.drawable.added_icon, shadowOf(added.getDrawable()).getCreatedFromResId());
        click(content, R.id.open_favorites);
        next(content, FavoritesActivity.class);

        click(content, R.id.share_view);
        assertEquals(View.VISIBLE, content.findViewById(R.id.expand_share).getVisibility());
        // Opening the share panel hides the favorites panel, so only one panel is expanded at a
        // time.
        assertEquals(View.GONE, content.findViewById(R.id.expand_favorites).getVisibility());
        ((EditText) content.findViewById(R.id.share_edittext)).setText("hekim@example.org");
        click(content, R.id.share_send);
        // Sending wraps a mailto SENDTO intent in a chooser: the typed text becomes the recipient,
        // the title becomes the subject and also the first line of the body.
        Intent chooser = shadowOf(content).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("hekim@example.org", mail.getData().getSchemeSpecificPart());
        assertEquals("Tanım", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Tanım", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().split("\n")[0]);

        // close_expandable_view hides the whole bottom panel, and go_back_view finishes the
        // screen.
        click(content, R.id.close_expandable_view);
        assertEquals(View.GONE, content.findViewById(R.id.bottom_expand_layout).getVisibility());
        click(content, R.id.go_back_view);
        assertTrue(content.isFinishing());
    }

    @Test
    public void savedFavouritesAreListedAndOpenTheirContent() {
        // Each save uses its own activity, yet both land in the same preferences, so the list
        // built later has two entries.
        for (String title : new String[]{"Tanım", "Beslenme"}) {
            ShowContentActivity content = content(title, "<p>" + title + " metni</p>");
            click(content, R.id.favorites_view);
            click(content, R.id.add_favorite);
        }
        ShowContentActivity content = content("Beslenme", "<p>Beslenme metni</p>");
        click(content, R.id.open_favorites);
        FavoritesActivity favorites = open(content, FavoritesActivity.class);

        ListView list = favorites.findViewById(R.id.favorites_list);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The title is read from the row first and the expected content is built from it, so
            // the check holds in whatever order favorites are listed.
            String title = text(row);
            // The click goes to the row itself, where FavoritesListAdapter put its listener.
            row.performClick();
            Intent opened = next(favorites, ShowContentActivity.class);
            assertEquals(title, opened.getStringExtra("TITLE"));
            assertEquals("<p>" + title + " metni</p>", opened.getStringExtra("CONTENTSENT"));
        }
    }

    /** Types the text in the search field and sends it with the keyboard's done action. */
    private static View search(ShowContentActivity content, String text) throws Exception {
        click(content, R.id.search_view);
        EditText field = content.findViewById(R.id.search_edittext);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final View results = content.findViewById(R.id.search_fragment_holder);
        // The wait ends once the fragment's no-result text exists and either that text is visible
        // or the result list has an adapter.
        waitFor(() -> results.findViewById(R.id.no_result_text) != null
                && (results.findViewById(R.id.no_result_text).getVisibility() == View.VISIBLE
                || ((ListView) results.findViewById(R.id.searched_list)).getAdapter() != null));
        return results;
    }

    @Test
    public void searchListsMatchesOpensOneShowsNoResultAndCloses() throws Exception {
        ShowContentActivity content = content("Tanım", "<p>Metin</p>");
        View results = search(content, "tip 1");
        // The query is echoed in quotes with a space on each side, and the lower-case query
        // matches the capitalised title.
        assertEquals("\" tip 1 \"", text(results.findViewById(R.id.searched_text)));
        ListView list = results.findViewById(R.id.searched_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Tip 1 Diyabet", text(row));
        row.performClick();
        // Search rows open content the way favorites do, with the full HTML as CONTENTSENT.
        Intent opened = next(content, ShowContentActivity.class);
        assertTrue(opened.getStringExtra("CONTENTSENT").startsWith("<h3>Tip 1 Diyabet</h3>"));

        results = search(content, "bulunmayan");
        // A query with no match shows the no-result text and hides the list in the same fragment
        // holder.
        assertEquals(View.VISIBLE, results.findViewById(R.id.no_result_text).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.searched_list).getVisibility());

        results.findViewById(R.id.close_search_fragment).performClick();
        // The fragment is removed asynchronously, so the test waits for it to leave the holder
        // before checking that its list is gone.
        waitFor(() -> content.getSupportFragmentManager().findFragmentById(R.id.search_fragment_holder) == null);
        assertNull(content.findViewById(R.id.searched_list));
    }
}
