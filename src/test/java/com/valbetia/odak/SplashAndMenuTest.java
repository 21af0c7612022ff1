/*
 * Drives the splash screen and the selection menu under Robolectric and checks what each tap
 * starts. The first test follows the launcher intent to the splash, times the reveal of the choice
 * panel, then checks the refusal dialog, the privacy link and the press feedback on the accept
 * image. The second taps each menu button and checks the screen and SELECTION extra it launches.
 */
package com.valbetia.odak;

import static com.valbetia.odak.Screens.click;
import static com.valbetia.odak.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valbetia.odak.activities.AlgorithmsActivity;
import com.valbetia.odak.activities.CalculationsActivity;
import com.valbetia.odak.activities.ExtraSelectionActivity;
import com.valbetia.odak.activities.SelectionActivity;
import com.valbetia.odak.activities.SplashActivity;
import com.valbetia.odak.activities.TitleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAndMenuTest {

    @Test
    public void launcherSplashAsksAfterDelayWarnsOnNoAndOpensMenuOnYes() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valbetia.odak");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        View choice = splash.findViewById(R.id.delayed_layout);
        // idleFor advances simulated time: the panel is still GONE at 1400 ms and VISIBLE by 1500
        // ms, so its reveal falls after 1400 ms and no later than 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(View.GONE, choice.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, choice.getVisibility());

        click(splash, R.id.hayir_image);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("Uygulamamız sadece Sağlık Profesyonelleri için hazırlanmıştır.",
                shadowOf(warning).getMessage().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissing the warning must start nothing and leave the splash open.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        click(splash, R.id.privacy_tv);
        // getNextStartedActivity removes the intent it returns, so this check consumes the privacy
        // intent and the later next() sees only what the accept image starts.
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://hsgm.saglik.gov.tr/tr/mobil-gizlilik/odak", privacy.getDataString());

        ImageView yes = splash.findViewById(R.id.evet_image);
        // Pressing the image sets a color filter on its drawable; releasing it at event time 10
        // clears the filter.
        yes.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull(yes.getDrawable().getColorFilter());
        yes.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // The looper is idled so that work posted by the release runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(yes.getDrawable().getColorFilter());
        next(splash, SelectionActivity.class);
    }

    @Test
    public void menuImagesOpenTheirSections() {
        // The menu is built directly, without passing through the splash.
        SelectionActivity menu = Robolectric.setupActivity(SelectionActivity.class);

        click(menu, R.id.obezite_button);
        // Each next() removes the intent it checks, so every click is checked before the following
        // one; the default of 0 means a missing SELECTION extra fails the comparison.
        assertEquals(318, next(menu, TitleListActivity.class).getIntExtra("SELECTION", 0));
        click(menu, R.id.diyabet_button);
        assertEquals(2, next(menu, TitleListActivity.class).getIntExtra("SELECTION", 0));
        click(menu, R.id.ekler_button);
        next(menu, ExtraSelectionActivity.class);
        click(menu, R.id.calculations_button);
        next(menu, CalculationsActivity.class);
        click(menu, R.id.algorithms_button);
        next(menu, AlgorithmsActivity.class);
    }
}
