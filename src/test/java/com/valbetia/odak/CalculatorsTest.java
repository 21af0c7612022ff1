/*
 * Checks the calculators under Robolectric. The list hands each built-in calculator its index and
 * title as extras, and each calculator turns typed values into a result string. Rejected input
 * leaves the result empty and reports through field errors or a toast. The web calculator row
 * opens a WebView whose client swaps the progress layout for the page, toasts load errors and
 * cancels SSL errors.
 */
package com.valbetia.odak;

import static com.valbetia.odak.Screens.click;
import static com.valbetia.odak.Screens.next;
import static com.valbetia.odak.Screens.open;
import static com.valbetia.odak.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.valbetia.odak.activities.CalculationsActivity;
import com.valbetia.odak.activities.CalculationsContActivity;
import com.valbetia.odak.activities.SelectionActivity;
import com.valbetia.odak.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * Titles in list order; an entry's index is also its CALCTYPE extra, and the calculator screen
     * shows its title upper-cased.
     */
    private static final String[] TITLES = {"Egzersiz Kalp Hızını Hesaplama", "Yetişkinlerde BKİ Hesaplama",
            "Glomerüler Filtrasyon Hızı Hesaplama", "Maksimum Kalp Hızını Hesaplama"};

    /** Opens the calculator at the given entry of the calculators list. */
    private static CalculationsContActivity calculator(int entry) {
        CalculationsActivity list = Robolectric.setupActivity(CalculationsActivity.class);
        ((ListView) list.findViewById(R.id.calculations_list)).performItemClick(null, entry, entry);
        // Each call builds a fresh list activity, so one test can open several calculators without
        // going back.
        CalculationsContActivity calculator = open(list, CalculationsContActivity.class);
        assertEquals(TITLES[entry].toUpperCase(), text(calculator, R.id.title_view));
        return calculator;
    }

    private static void type(CalculationsContActivity calculator, int field, String value) {
        ((EditText) calculator.findViewById(field)).setText(value);
    }

    /**
     * Returns whatever the result view holds after the click; an empty string means the input was
     * rejected.
     */
    private static String calculate(CalculationsContActivity calculator) {
        click(calculator, R.id.do_calculate_button);
        return text(calculator, R.id.result_view);
    }

    @Test
    public void listOpensEachCalculatorTheWebCalculatorAndGoesBack() {
        CalculationsActivity list = Robolectric.setupActivity(CalculationsActivity.class);
        ListView entries = list.findViewById(R.id.calculations_list);
        for (int i = 0; i < 4; i++) {
            entries.performItemClick(null, i, i);
            Intent intent = next(list, CalculationsContActivity.class);
            // Rows 0 to 3 all open the same calculator activity, told apart only by CALCTYPE and
            // CALCTITLE.
            assertEquals(i, intent.getIntExtra("CALCTYPE", -1));
            assertEquals(TITLES[i], intent.getStringExtra("CALCTITLE"));
        }
        // Row 4 is not a built-in calculator; it opens WebViewActivity instead.
        entries.performItemClick(null, 4, 4);
        next(list, WebViewActivity.class);
        click(list, R.id.back_button_in_calculations);
        assertTrue((next(list, SelectionActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void eachCalculatorGivesItsResult() {
        CalculationsContActivity exercise = calculator(0);
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.exercise_heart_rate_layout).getVisibility());
        type(exercise, R.id.max_heart_rate_view, "180");
        // 180 gives 90 atım/dk, half of the maximum rate typed in.
        assertEquals("90 atım/dk", calculate(exercise));

        CalculationsContActivity bmi = calculator(1);
        type(bmi, R.id.person_weight, "70");
        type(bmi, R.id.person_heigth, "175");
        // 70 and 175 give 70 / 1.75² = 22.857, shown with two decimals; the unit sits in a
        // separate exponent view.
        assertEquals("22.86", calculate(bmi));
        assertEquals("kg/m2", text(bmi, R.id.result_view_exponent));

        CalculationsContActivity gfr = calculator(2);
        type(gfr, R.id.age_in_filtration_view, "50");
        type(gfr, R.id.serum_kreatin_view, "1");
        Spinner gender = gfr.findViewById(R.id.gender_spinner);
        // Age 50 with 1 in serum_kreatin_view gives 84.07 for spinner index 1 and 62.38 for index
        // 2, which is about 0.742 times as much. Leaving the spinner at its default is rejected in
        // the next test.
        gender.setSelection(1);
        assertEquals("84.07", calculate(gfr));
        gender.setSelection(2);
        assertEquals("62.38", calculate(gfr));

        CalculationsContActivity maximum = calculator(3);
        // This calculator also computes on the keyboard's done action, without the calculate
        // button: age 40 gives 180 atım/dk.
        type(maximum, R.id.age_in_heart_rate_view, "40");
        ((EditText) maximum.findViewById(R.id.age_in_heart_rate_view)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("180 atım/dk", text(maximum, R.id.result_view));
        click(maximum, R.id.back_from_calc_button);
        next(maximum, CalculationsActivity.class);
    }

    @Test
    public void emptyFieldsAndMissingGenderAreReported() {
        CalculationsContActivity bmi = calculator(1);
        // Fields are checked one at a time. With both empty, only the weight error shows; once a
        // weight is typed, that error is gone and the height field gets its own.
        assertEquals("", calculate(bmi));
        assertEquals("Lütfen kilo bilgisi girin!", ((EditText) bmi.findViewById(R.id.person_weight)).getError());
        type(bmi, R.id.person_weight, "70");
        assertEquals("", calculate(bmi));
        assertEquals(null, ((EditText) bmi.findViewById(R.id.person_weight)).getError());
        assertEquals("Lütfen boy bilgisi girin!", ((EditText) bmi.findViewById(R.id.person_heigth)).getError());

        CalculationsContActivity gfr = calculator(2);
        type(gfr, R.id.age_in_filtration_view, "50");
        type(gfr, R.id.serum_kreatin_view, "1");
        // With the numbers filled in but no gender chosen, the result stays empty and a toast asks
        // for a gender instead of a field error.
        assertEquals("", calculate(gfr));
        assertEquals("Lütfen cinsiyet seçiniz", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webCalculatorLoadsWithJavaScriptAndHandlesItsPageEvents() {
        WebViewActivity web = Robolectric.setupActivity(WebViewActivity.class);
        WebView page = web.findViewById(R.id.webview);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals("https://hsgm.saglik.gov.tr/tr/beslenmehareket-hesaplamalar/", shadowOf(page).getLastLoadedUrl());
        View progress = web.findViewById(R.id.progressLayout);
        // The page starts hidden behind the progress layout, and onPageFinished swaps the two.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.INVISIBLE, page.getVisibility());

        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://x/");
        // Idling the main looper lets the toast queued by onReceivedError run before it is read
        // back; its text is the error description after a fixed prefix.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Oh no! net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
        client.onPageFinished(page, "https://hsgm.saglik.gov.tr/tr/beslenmehareket-hesaplamalar/");
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());

        final boolean[] cancelled = {false};
        // The stub handler only records cancel(); the SSL error passed is null, so this checks
        // only that the client cancels through the handler.
        client.onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }
}
