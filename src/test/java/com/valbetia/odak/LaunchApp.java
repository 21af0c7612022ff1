/*
 * Starts CmsStub with the data file named by the cms.data property, builds the activity that the
 * package's launcher intent names, lets two seconds of main-looper time pass, then prints the
 * visible view tree under the content frame. The finally block stops the stub, which also clears
 * the proxy properties it set, even when launching or printing throws.
 */
package com.valbetia.odak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cmsstub.CmsStub;

/**
 * The start (not part of the test run): with the CMS stand-in running, launches the app as the
 * launcher intent does, waits past the splash delay and prints the views the first screen shows.
 * mvn -B test -Dtest=LaunchApp [-Dcms.data=other-data.json]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        CmsStub cms = CmsStub.start(System.getProperty("cms.data", CmsStub.DEFAULT_DATA));
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The activity class is loaded by name from the launch intent's component; asSubclass
            // throws ClassCastException when that class is not an Activity.
            Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, so its view
            // tree exists before printing.
            Activity screen = Robolectric.buildActivity(first, launch).setup().get();
            // Runs main-looper tasks that fall due within two seconds of simulated time, such as a
            // splash's delayed reveal.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("Launched " + first.getSimpleName() + ", which shows:");
            print(screen.findViewById(android.R.id.content), "  ");
        } finally {
            cms.stop();
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped with all of its descendants.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // A view whose id is R.id.privacy_tv prints " #privacy_tv"; a view with no id prints no id
        // part.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        System.out.println(indent + view.getClass().getSimpleName() + id + (label == null ? "" : " \"" + label + "\""));
        // Each level of nesting adds two spaces of indent, so the tree's depth shows in the
        // output.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
