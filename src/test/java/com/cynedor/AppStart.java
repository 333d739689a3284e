/*
 * Launches the app from Splash with a MAIN intent, as the launcher does, and idles the main looper
 * through the splash delay. It then builds the Dashboard from the intent Splash started and waits
 * until Constants holds both the airline and currency lists. Next it prints the text of each
 * visible, non-empty TextView in the window's view tree. Last, it draws the decor view into an
 * ARGB bitmap and writes it as a PNG. The native graphics mode and the screen qualifiers give the
 * drawing real pixels at a fixed phone size.
 */
package com.cynedor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynedor.Activities.Activity_Dashboard;
import com.cynedor.Activities.Splash;
import com.cynedor.Extras.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start example (README): starts the stand-in server, launches Splash as Android does, lets
 * its 3 s pass, lands on the Dashboard with the airline and currency lists loaded, prints the
 * screen's texts and writes a screenshot to target/AppStart.png. The normal test run leaves it out:
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before Splash so the Dashboard's list requests have a server to answer them.
        Flow.server();
        Splash splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Three seconds of main-looper time let Splash's delayed start run; before that there is
        // no next intent to take.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = Flow.next(splash);
        // visible() attaches and lays out the window, which gives the decor view the size the
        // screenshot needs.
        Activity_Dashboard dashboard = Robolectric.buildActivity(Activity_Dashboard.class, next).setup().visible().get();
        // Both lists fill from server answers, so the screen is only complete once neither is
        // empty.
        Flow.until(() -> !Constants.AirlineLists.isEmpty() && !Constants.ArrCurrencyCode.isEmpty());
        // One more second lets work posted after the lists arrived update the views before they
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("== " + dashboard.getClass().getSimpleName() + ": " + Constants.AirlineLists.size()
                + " airlines and " + Constants.ArrCurrencyCode.size() + " currencies loaded; the screen shows:");
        print(dashboard.getWindow().getDecorView());

        View root = dashboard.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on the decor view having
        // been laid out above.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/AppStart.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE returns at once, so none of its
     * children are printed either.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so only what the screen actually shows is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
