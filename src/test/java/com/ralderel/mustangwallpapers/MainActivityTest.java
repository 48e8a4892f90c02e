/*
 * Robolectric tests that drive MainActivity the way a person would: clicking thumbnails, buttons,
 * menu items and dialog buttons. They then check the drawables shown, toasts, started intents,
 * dialogs and the wallpaper applied. Most tests also check the action count the activity saves in
 * default shared preferences under "prebegenmes", through the savedCount and saveCount helpers.
 * Several tests reach the private interstitial field by reflection and tell a new ad from the old
 * one by object identity. A test that needs a given count must seed it with saveCount before
 * calling launch, so the activity reads that value from its first action.
 */
package com.ralderel.mustangwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used for the launch intent, for looking up resources by name, and for the expected store and
     * resource URIs.
     */
    private static final String PACKAGE = "com.ralderel.mustangwallpapers";

    /** Starts MainActivity as the launcher does, through the manifest's launcher entry. */
    private static MainActivity launch() {
        // Resolving the intent from the package manager runs the test through the launcher entry
        // the manifest declares; setup() then takes the activity through creation up to resumed
        // and visible.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(PACKAGE);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static int savedCount() {
        // Gives 0 while the key is unset, which is the starting count in tests that seed nothing.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("prebegenmes", 0);
    }

    private static void saveCount(int count) {
        // commit() writes synchronously, so the activity launched right after this call reads the
        // seeded value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("prebegenmes", count).commit();
    }

    private static int shownResource(MainActivity activity, int viewId) {
        ImageView view = activity.findViewById(viewId);
        // Gives the resource id the ImageView's current drawable was inflated from, so a test can
        // compare it with R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int thumbnail(MainActivity activity, int n) {
        // The thumbnail views are looked up by name (wall1 to wall30) rather than through R.id
        // constants; getIdentifier returns 0 for a name it can't find.
        return activity.getResources().getIdentifier("wall" + n, "id", PACKAGE);
    }

    private static InterstitialAd interstitial(MainActivity activity) throws Exception {
        // The field is private, so reflection reads the object the activity holds at that moment;
        // tests compare these objects by identity to see when it was replaced.
        Field field = MainActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }

    @Test
    public void startShowsPreviewThumbnailsButtonsAdsAndMenu() throws Exception {
        MainActivity activity = launch();

        assertEquals(R.drawable.wall1mini, shownResource(activity, R.id.wallbuyuk));
        for (int n = 1; n <= 30; n++) {
            int mini = activity.getResources().getIdentifier("wall" + n + "mini", "drawable", PACKAGE);
            assertEquals(mini, shownResource(activity, thumbnail(activity, n)));
        }
        assertEquals(R.drawable.wallads, shownResource(activity, R.id.wallads));
        assertEquals("Set", ((Button) activity.findViewById(R.id.btnset)).getText().toString());
        assertEquals("Share", ((Button) activity.findViewById(R.id.btnshare)).getText().toString());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // The InterstitialAd here loads as soon as loadAd is called, so the activity's first ad is
        // already loaded.
        assertTrue(interstitial(activity).isLoaded());

        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to inflate into.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.btnset)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Rate", menu.findItem(R.id.action_rate).getTitle().toString());
        assertEquals("More apps", menu.findItem(R.id.action_moreapps).getTitle().toString());
    }

    @Test
    public void tappingAThumbnailPicksItAndOtherViewsChangeNothing() {
        MainActivity activity = launch();

        activity.findViewById(thumbnail(activity, 7)).performClick();
        assertEquals(R.drawable.wall7mini, shownResource(activity, R.id.wallbuyuk));
        // A thumbnail click counts as one action, so the count goes from 0 to 1.
        assertEquals(1, savedCount());

        // OpenFull is called with a view that is not a thumbnail. The preview, the full-size id,
        // reklam and the saved count must all stay as the thumbnail click left them.
        activity.OpenFull(activity.findViewById(R.id.btnset));
        assertEquals(R.drawable.wall7mini, shownResource(activity, R.id.wallbuyuk));
        assertEquals(R.drawable.wall7, activity.id);
        assertEquals(1, activity.reklam);
        assertEquals(1, savedCount());
    }

    @Test
    public void setAppliesThePickedWallpaper() {
        MainActivity activity = launch();
        activity.findViewById(thumbnail(activity, 7)).performClick();

        activity.findViewById(R.id.btnset).performClick();

        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertTrue(WallpaperManager.getInstance(activity).hasResourceWallpaper(R.drawable.wall7));
        // Set counts as a second action: 1 after the thumbnail click, then 2.
        assertEquals(2, savedCount());
    }

    /** A wallpaper service that refuses every picture. */
    @Implements(WallpaperManager.class)
    public static class RefusingWallpaperManager {
        @Implementation
        protected int setResource(int resid, int which) throws IOException {
            throw new IOException("refused");
        }
    }

    @Test
    @Config(shadows = RefusingWallpaperManager.class)
    public void setShowsNoSuccessWhenTheWallpaperIsRefused() {
        launch().findViewById(R.id.btnset).performClick();

        // No toast was made during the test, so the success message must not appear when setting
        // fails.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsThePickedWallpaperAndCountsNothing() {
        MainActivity activity = launch();
        activity.findViewById(thumbnail(activity, 12)).performClick();

        activity.findViewById(R.id.btnshare).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals("Look at this wallpaper: https://play.google.com/store/apps/details?id=" + PACKAGE,
                sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("android.resource://" + PACKAGE + "/drawable/wall12"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Only the thumbnail click counted; the share click left the count at 1.
        assertEquals(1, savedCount());
    }

    @Test
    public void rateOpensTheStorePage() {
        MainActivity activity = launch();

        // clickMenuItem delivers the selection to the activity as if the item were picked from its
        // options menu.
        shadowOf(activity).clickMenuItem(R.id.action_rate);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), opened.getData());
        assertEquals(1, savedCount());
    }

    @Test
    public void moreAppsOpensTheStoreSearchFromMenuAndImage() {
        MainActivity activity = launch();
        // The space stays as written, and both started intents must carry a Uri equal to this one.
        Uri search = Uri.parse("market://search?q=pub:Sample Studio");

        shadowOf(activity).clickMenuItem(R.id.action_moreapps);
        assertEquals(search, shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.wallads).performClick();
        assertEquals(search, shadowOf(activity).getNextStartedActivity().getData());
        // The menu item and the image each count one action.
        assertEquals(2, savedCount());
    }

    @Test
    public void interstitialsComeOnTheFifthTwelfthTwentiethAndThirtiethActionOfAnInstance()
            throws Exception {
        MainActivity activity = launch();
        List<Integer> adActions = new ArrayList<>();
        // One more action than the last expected ad, to show that action 31 brings no ad. Each ad
        // is detected when the field holds a new object, and that new ad must already be loaded.
        for (int action = 1; action <= 31; action++) {
            InterstitialAd before = interstitial(activity);
            activity.findViewById(thumbnail(activity, 3)).performClick();
            if (interstitial(activity) != before) {
                adActions.add(action);
                assertTrue(interstitial(activity).isLoaded());
            }
        }
        // The gaps between ads grow: 5, then 7, 8 and 10 actions.
        assertEquals(Arrays.asList(5, 12, 20, 30), adActions);

        // The saved count carries over from the first activity, but a fresh instance still waits
        // for its own fifth action. The ad spacing is therefore kept per instance, not taken from
        // preferences.
        MainActivity next = launch();
        InterstitialAd first = interstitial(next);
        for (int action = 1; action <= 4; action++) {
            next.findViewById(thumbnail(next, 3)).performClick();
        }
        assertEquals(first, interstitial(next));
        next.findViewById(thumbnail(next, 3)).performClick();
        assertFalse(first == interstitial(next));
    }

    @Test
    public void savedCountReachingFiftyPromptsAndCloseRestartsIt() {
        // Seeding 49 makes the next action the fiftieth.
        saveCount(49);
        MainActivity activity = launch();

        activity.findViewById(thumbnail(activity, 1)).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Do you like the app?", shadowOf(dialog).getTitle().toString());
        assertEquals("Please rate it in the store.", shadowOf(dialog).getMessage().toString());
        // Not cancelable, so the dialog can only be left through its buttons.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs the work the button click posted before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the prompt leaves the count at 50; the next action restarts the count at 1, not
        // 51.
        assertEquals(50, savedCount());
        activity.findViewById(thumbnail(activity, 1)).performClick();
        assertEquals(1, savedCount());
    }

    @Test
    public void promptRateButtonOpensTheStoreAndNoPromptFollowsAboveFifty() {
        saveCount(49);
        MainActivity activity = launch();
        activity.findViewById(thumbnail(activity, 1)).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the posted work so the store intent is started and the count is saved before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=" + PACKAGE),
                shadowOf(activity).getNextStartedActivity().getData());
        // Clears the recorded dialog, so a null result afterwards means no new prompt appeared.
        ShadowAlertDialog.reset();
        activity.findViewById(thumbnail(activity, 1)).performClick();
        // The rate button and the later thumbnail click each count one action, taking 50 to 51 and
        // then to 52.
        assertEquals(52, savedCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
