package com.valbetia.odak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import cmsstub.CmsStub;

/** Test helpers: follow the app from screen to screen as its own intents lead. */
public final class Screens {

    private Screens() {
    }

    /** Runs the CMS stand-in around each test. */
    public static class Cms extends ExternalResource {
        private CmsStub stub;

        @Override
        protected void before() throws Exception {
            stub = CmsStub.start(CmsStub.DEFAULT_DATA);
        }

        @Override
        protected void after() {
            if (stub != null)
                stub.stop();
        }

        /** Takes the stand-in down before the test ends. */
        public void stop() {
            stub.stop();
            stub = null;
        }
    }

    /** The intent that the screen last started, checked to open the given screen. */
    public static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that {@code from} started, with the intent it was given. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Idles the main looper until the condition holds, while AsyncTasks work on their threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Draws the screen a few times, so that animations such as the drawer's advance. */
    public static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            decor.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
