/*
 * Checks two of the app's custom widgets inside a plain Activity, with Robolectric's native
 * graphics so that drawing produces real pixels. PullToRefreshListView is fed a synthetic touch
 * sequence and must call its refresh listener. CircularImageView is measured, laid out and drawn
 * into a bitmap whose centre pixel is then read.
 */
package com.gardatix.dho.doc.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's own list and image widgets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    /**
     * JUnit builds a new test instance per method, so each test gets a fresh activity, used only
     * as a context.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A pull released past the threshold tells the refresh listener. */
    @Test
    public void pullReleasedPastTheThresholdRefreshes() {
        PullToRefreshListView list = new PullToRefreshListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("Ann", "Ben")));
        // A one-element array lets the lambda record the call.
        boolean[] refreshed = {false};
        list.setonRefreshListener(() -> refreshed[0] = true);
        // Down at y 10, a small move to 20, then a jump to 2000 and release there. The test relies
        // on this 1990 px pull passing the list's refresh threshold.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 20, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 2000, 0));
        assertTrue(refreshed[0]);
    }

    /** Laid out at most 100 px wide, the circle takes 100 px on every pass and draws a colour drawable. */
    @Test
    public void circularImageFillsAnAtMostSizeAndDrawsAnyDrawable() {
        CircularImageView view = new CircularImageView(activity);
        view.setImageDrawable(new ColorDrawable(Color.RED));
        int atMost = MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST);
        // Measured twice with the same AT_MOST spec, so the width must come out at 100 again after
        // a first pass.
        view.measure(atMost, atMost);
        view.measure(atMost, atMost);
        assertEquals(100, view.getMeasuredWidth());
        view.layout(0, 0, 100, 100);
        Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // The centre of a 100 px square lies inside any circle that fills it, so this pixel must
        // show the drawable's colour.
        assertEquals(Color.RED, shot.getPixel(50, 50));
    }
}
