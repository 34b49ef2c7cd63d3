/*
 * Drives the app screen by screen: the launcher intent builds the first activity, and whatever
 * intent that activity starts feeds the next turn, until an activity starts nothing. printTexts
 * walks each screen's view tree depth-first, and the local server runs across every screen and is
 * stopped however the loop ends.
 */
package com.welnovo.tvshowtracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import tvmaze.TvMazeServer;

/**
 * Starts the app as a phone would, for a person to look at: the TVmaze stand-in on 127.0.0.1 with
 * the sample data, then the manifest's launcher activity, and each screen it opens at once. Each
 * screen's texts are printed and its picture written to target/screen-N.png. The README's start
 * command runs it; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity, so that requests made while a screen is created find a
        // listener.
        TvMazeServer server = TestSupport.startServer();
        try {
            Intent intent = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
            for (int screen = 1; intent != null; screen++) {
                Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() takes the activity through create, start, resume and visible, so the
                // decor view is laid out and has a size before the bitmap copies it.
                Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
                View root = activity.getWindow().getDecorView();
                System.out.println("== Screen " + screen + ": " + activityClass.getSimpleName() + " ==");
                printTexts(root);
                Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(picture));
                String file = "target/screen-" + screen + ".png";
                try (OutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality of 100 has no effect on the file.
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("(picture: " + file + ")");
                // Null when no further activity was started, which ends the loop; otherwise that
                // intent's component names the next class to build.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /**
     * A view that is INVISIBLE or GONE hides its whole subtree, and TextViews with empty text
     * print nothing; children are visited in child order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
