/*
 * Checks where a feed item click leads under Robolectric, by content type. Player types open a web
 * player dialog on the item url, links start intents, and promoted apps are stored in the
 * promoted_apps table. A lock gate and a click debounce are covered too. Each click resets the
 * debounce first, so several clicks inside one test all count.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;

import com.dorlebex.sdk.api.players.web_player.WebPlayerDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import database.DatabaseManager;
import model.ContentItem;
import solletix.SolleTixDialog;
import solletix.SolleTixDialogTest;

@RunWith(RobolectricTestRunner.class)
public class ClickHandlerTest {

    /**
     * The expected intent keeps this url's id and referrer query, rewritten to the store scheme.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.game.two&referrer=feed";

    private Activity activity;
    private int completions;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The table is emptied so that storedClicks counts only rows written by the current test.
        DatabaseManager.getInstance(activity).getWritableDatabase().delete("promoted_apps", null, null);
    }

    @Test
    public void playerItemsOpenTheWebPlayerWithTheirUrl() throws Exception {
        // PROMOTED_PLAY_APPLICATION is in this loop too: with a plain web url it opens the player
        // and not the store.
        for (String type : new String[]{"WEB_GAME_URL", "HTML", "ROVIO_ITEM", "WEBSITE_URL", "PROMOTED_PLAY_APPLICATION"}) {
            String url = "https://games.adsdk.example/" + type;
            click(item(type, url, "com.game.one"));
            Dialog player = ShadowDialog.getLatestDialog();
            assertTrue(type, player instanceof WebPlayerDialog && player.isShowing());
            WebView page = SolleTixDialogTest.views(player.getWindow().getDecorView(), WebView.class).get(0);
            assertEquals(url, shadowOf(page).getLastLoadedUrl());
        }
        // None of the five player clicks may start an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linksStartTheirIntentsAndAPromotedAppIsStored() throws Exception {
        click(item("EXTERNAL_BROWSER_URL", "https://site.adsdk.example/page", null));
        assertEquals("https://site.adsdk.example/page", shadowOf(activity).getNextStartedActivity().getDataString());
        // put with a null value leaves the url key out, so this store intent is built from the
        // package name alone.
        click(item("GOOGLE_PLAY_APPLICATION", null, "com.game.one"));
        assertEquals("market://details?id=com.game.one", shadowOf(activity).getNextStartedActivity().getDataString());
        click(item("PROMOTED_PLAY_APPLICATION", STORE_URL, "com.game.two"));
        assertEquals("market://details?id=com.game.two&referrer=feed", shadowOf(activity).getNextStartedActivity().getDataString());
        // Only the promoted click is stored; the two links before it write nothing.
        assertEquals(1, storedClicks("com.game.two"));
    }

    @Test
    public void withTheLockOnOnlyARightAnswerOpensThePromotedApp() throws Exception {
        SolleTixDialog.setLockActive(activity, true);
        click(item("PROMOTED_PLAY_APPLICATION", STORE_URL, "com.game.two"));
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof SolleTixDialog && gate.isShowing());

        // A wrong answer closes the gate without opening or storing anything.
        SolleTixDialogTest.answer(gate, false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, storedClicks("com.game.two"));

        SolleTixDialogTest.tapHint(gate);
        // A right answer after the hint opens the store intent, stores the click once, and leaves
        // a lock preference behind.
        SolleTixDialogTest.answer(gate, true);
        assertEquals("market://details?id=com.game.two&referrer=feed", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, storedClicks("com.game.two"));
        assertTrue(SolleTixDialog.hasLockPreference(activity));
    }

    @Test
    public void aSecondClickWithin1700msOpensNothingAndTheCallbackRunsOnce() throws Exception {
        // Both clicks come right after this reset, so the second one falls inside the window and
        // is dropped.
        ClickHandler.lastClickTime = 0;
        for (String page : new String[]{"one", "two"}) {
            ClickHandler.onItemClick(activity, item("EXTERNAL_BROWSER_URL", "https://site.adsdk.example/" + page, null),
                    "cat", "placement", 2, false, () -> completions++);
        }
        assertEquals("https://site.adsdk.example/one", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The completion callback has not run after 2900 ms, and it runs exactly once when the
        // clock moves 10 more seconds, even though there were two clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, completions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, completions);
    }

    private void click(ContentItem item) {
        // The reset puts every click in a test outside the window of the one before it.
        ClickHandler.lastClickTime = 0;
        ClickHandler.onItemClick(activity, item, "cat", "placement", 2, false, () -> completions++);
        SolleTixDialogTest.idle();
    }

    private static ContentItem item(String type, String url, String packageName) throws Exception {
        // With category "cat", placement "placement" and position 2 passed by click, a stored row
        // must read "cat placement 2".
        return new ContentItem(new JSONObject().put("content_type", type).put("url", url)
                .put("package_name", packageName).put("item_name", "Game"));
    }

    private int storedClicks(String packageName) {
        try (Cursor rows = DatabaseManager.getInstance(activity).getReadableDatabase().rawQuery(
                "SELECT category, placement, position_index FROM promoted_apps WHERE package_name = ?", new String[]{packageName})) {
            if (rows.moveToFirst()) {
                assertEquals("cat placement 2", rows.getString(0) + " " + rows.getString(1) + " " + rows.getInt(2));
            }
            // The row count is returned so that a duplicate insert shows up as 2.
            return rows.getCount();
        }
    }
}
