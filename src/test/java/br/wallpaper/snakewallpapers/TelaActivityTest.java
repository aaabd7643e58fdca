/*
 * Robolectric tests that start the activity the way the launcher does, press its buttons by their
 * visible text, and check what is shown by comparing the top-left pixel of the background with
 * that of decoded drawable resources. The main looper is idled by hand, so work the activity posts
 * runs only when a test idles it. The interstitial test resets a static flag through reflection
 * before launching, because that flag outlives a single activity.
 */
package br.wallpaper.snakewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Native graphics mode gives decoded and scaled bitmaps real pixel data, which every colour
 * comparison here relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TelaActivityTest {

    /** Starts the activity that the manifest's launcher intent names, as the launcher would. */
    private static TelaActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher entry, so the cast on the next line fails
        // if the launcher names any other activity.
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume before it is returned.
        return (TelaActivity) Robolectric.buildActivity(start, intent).setup().get();
    }

    private static void click(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text case-insensitively and also matches parts of longer text,
        // so requiring exactly one hit fails the test when another view's text also contains the
        // word.
        assertEquals(1, found.size());
        assertTrue(found.get(0).performClick());
    }

    /**
     * The top-left pixel stands in for the whole image, so each test assumes that drawables it
     * tells apart differ at that pixel.
     */
    private static int colourOf(int drawable) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
    }

    private static int backgroundColour(TelaActivity activity) {
        return ((BitmapDrawable) activity.findViewById(R.id.relative).getBackground()).getBitmap().getPixel(0, 0);
    }

    private static boolean touchBlocked(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    @Test
    public void startsFromLauncherOnFirstWallpaperFullScreen() throws Exception {
        TelaActivity activity = launch();

        assertEquals(colourOf(R.drawable.w1), backgroundColour(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadingPanel).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void prevAndNextWrapAroundBothEnds() throws Exception {
        TelaActivity activity = launch();

        click(activity, "Prev");
        assertEquals(colourOf(R.drawable.w125), backgroundColour(activity));
        // Guards the wrap check: if w125 and w1 shared a top-left colour, the previous assertion
        // would pass even without wrapping.
        assertNotEquals(colourOf(R.drawable.w1), backgroundColour(activity));
        click(activity, "Next");
        assertEquals(colourOf(R.drawable.w1), backgroundColour(activity));
        click(activity, "Next");
        assertEquals(colourOf(R.drawable.w2), backgroundColour(activity));
    }

    @Test
    public void setAppliesShownWallpaperScaledToDisplay() throws Exception {
        TelaActivity activity = launch();
        click(activity, "Next");
        click(activity, "Next");

        click(activity, "Set");
        View panel = activity.findViewById(R.id.loadingPanel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(touchBlocked(activity));
        // Polls at most 1000 times with 10 ms sleeps, about ten seconds in all. Each round idles
        // the main looper so UI updates posted by work off the main thread can hide the panel.
        for (int i = 0; i < 1000 && panel.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Display display = activity.getWindowManager().getDefaultDisplay();
        assertEquals(display.getWidth(), wallpaper.getWidth());
        assertEquals(display.getHeight(), wallpaper.getHeight());
        // Two Next clicks from the first wallpaper reach w3. The stored bitmap is scaled to the
        // display, but its top-left pixel must still match w3.
        assertEquals(colourOf(R.drawable.w3), wallpaper.getPixel(0, 0));
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertFalse(touchBlocked(activity));
        assertTrue(activity.dialog.isShowing());
    }

    @Test
    public void dialogOffOnFinishingActivityShowsNoDialog() throws Exception {
        TelaActivity activity = launch();
        // Finishing first checks that dialogOff does not show its dialog on an activity that is
        // going away.
        activity.finish();

        activity.dialogOff();

        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void okShowsInterstitialOnlyTheFirstTime() throws Exception {
        Field shown = AdManager.class.getDeclaredField("isInterAdsShowed");
        shown.setAccessible(true);
        // Clearing the static flag makes this test start as if no interstitial had been shown yet.
        shown.set(null, false);
        TelaActivity activity = launch();

        activity.dialogOff();
        activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        // Advances simulated time by 2.5 s, which must dismiss the wait dialog and leave exactly
        // one log line from the interstitial stub's show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(wait.isShowing());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        activity.dialogOff();
        activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // On the second OK no wait dialog appears, so the latest dialog is still the activity's
        // own, and the log count stays at one.
        assertSame(activity.dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
