/*
 * Checks the category list screen against the Cms rule. The menu opens TitleListActivity, which
 * loads its groups off the main thread, fetches a group's children when it is expanded and opens a
 * child's HTML in ShowContentActivity. Its drawer toggles from the toolbar, and the drawer's items
 * open PDFs. A stopped CMS yields an empty list, and the navigation view's network check is
 * exercised with shadowed connectivity states.
 */
package com.valbetia.odak;

import static com.valbetia.odak.Screens.click;
import static com.valbetia.odak.Screens.next;
import static com.valbetia.odak.Screens.open;
import static com.valbetia.odak.Screens.settle;
import static com.valbetia.odak.Screens.text;
import static com.valbetia.odak.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valbetia.odak.activities.PdfViewerActivity;
import com.valbetia.odak.activities.SelectionActivity;
import com.valbetia.odak.activities.ShowContentActivity;
import com.valbetia.odak.activities.TitleListActivity;
import com.valbetia.odak.adapters.CustomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    /**
     * The rule serves the category data the lists request; stopping it makes those requests fail.
     */
    @Rule
    public final Screens.Cms cms = new Screens.Cms();

    /** Opens a category list from the menu and waits until its groups are shown. */
    private TitleListActivity openList(int menuImage) throws Exception {
        SelectionActivity menu = Robolectric.setupActivity(SelectionActivity.class);
        click(menu, menuImage);
        final TitleListActivity list = open(menu, TitleListActivity.class);
        // Loading runs off the main thread, so the test polls until the content layout shows; by
        // then the progress layout must be gone.
        waitFor(() -> list.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.progress_bar_layout).getVisibility());
        return list;
    }

    @Test
    public void groupsLoadAndEachExpandedGroupKeepsItsChildren() throws Exception {
        TitleListActivity list = openList(R.id.obezite_button);
        assertEquals("OBEZİTE", text(list, R.id.title_text));
        ExpandableListView groups = list.findViewById(R.id.title_list);
        final ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // The obezite list has two groups, and group 1's header shows its category title.
        assertEquals(2, adapter.getGroupCount());
        TextView header = adapter.getGroupView(1, false, null, groups).findViewById(R.id.lblListHeader);
        assertEquals("Obezitede İzlem", header.getText().toString());

        groups.expandGroup(0);
        // Children are fetched when a group expands, hence a wait after each expandGroup.
        waitFor(() -> adapter.getChildrenCount(0) == 2);
        groups.expandGroup(1);
        waitFor(() -> adapter.getChildrenCount(1) == 2);
        // Expanding group 1 must leave group 0's two children in place, so loaded children are
        // kept per group.
        assertEquals(2, adapter.getChildrenCount(0));

        // With both groups expanded, the flat positions are: 0 for group 0, 1 for its child 0 and
        // 2 for its child 1, so position 2 picks the second child.
        groups.performItemClick(null, 2, 0); // group 0, child 1
        Intent content = next(list, ShowContentActivity.class);
        assertEquals("Sınıflama", content.getStringExtra("TITLE"));
        // The child's HTML reaches ShowContentActivity under the same extras the adapters use.
        assertTrue(content.getStringExtra("CONTENTSENT").contains("<h3>Sınıflama</h3>"));

        click(list, R.id.back_button_in_title);
        Intent back = next(list, SelectionActivity.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void listShowsEmptyWhenTheCmsIsDown() throws Exception {
        // With the CMS stopped, the request fails and WebService returns an empty list; the screen
        // still finishes loading, with zero groups.
        cms.stop();
        TitleListActivity list = openList(R.id.diyabet_button);
        assertEquals("DİYABET", text(list, R.id.title_text));
        ExpandableListView groups = list.findViewById(R.id.title_list);
        assertEquals(0, groups.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void drawerOpensClosesAndItsItemsOpenTheirPdfs() throws Exception {
        TitleListActivity list = openList(R.id.obezite_button);
        DrawerLayout drawer = list.findViewById(R.id.drawer_layout_year);
        click(list, R.id.toolbar_menu_drawer);
        // settle lets the drawer animation end before its state is read; the toolbar button
        // toggles the drawer at the END edge.
        settle(list);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        click(list, R.id.toolbar_menu_drawer);
        settle(list);
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        CustomNavigationView navigation = list.findViewById(R.id.custom_navview);
        int[] items = {R.id.nav_item_publication_committee, R.id.nav_item_producers,
                R.id.nav_item_publication_coordinators, R.id.nav_item_abbreviations};
        // Files are matched to items by index, and the fourth item opens nav4.pdf, not nav3.pdf.
        String[] files = {"nav0.pdf", "nav1.pdf", "nav2.pdf", "nav4.pdf"};
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            PdfViewerActivity viewer = open(list, PdfViewerActivity.class);
            assertEquals(files[i], viewer.getIntent().getStringExtra("FilePathToView"));
        }
    }

    @Test
    public void networkCheckIsTrueOnlyForAConnectedActiveNetwork() throws Exception {
        TitleListActivity list = openList(R.id.obezite_button);
        CustomNavigationView navigation = list.findViewById(R.id.custom_navview);
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Only a connected active network gives true. A disconnected one gives false, and so does
        // having no active network at all, without throwing.
        assertTrue(navigation.checkNetworkConnection());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(navigation.checkNetworkConnection());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(navigation.checkNetworkConnection());
    }
}
