/*
 * Checks how the presenter switches a WebView's custom full-screen view in and out. Showing moves
 * the video into the video root, hides the page, sets the fullscreen and keep-screen-on window
 * flags, and asks for immersive system UI. Hiding reverses each step and calls the callback that
 * was given when the view was shown. With no window, only the layout changes.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImmersiveWebViewPresenterTest {

    @Test
    public void fullscreenVideoShowsInLayoutAndSetsWindowFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        FrameLayout page = new FrameLayout(activity);
        FrameLayout videoRoot = new FrameLayout(activity);
        // The third constructor argument is null in both tests.
        ImmersiveWebViewPresenter presenter =
                new ImmersiveWebViewPresenter(page, videoRoot, null, new WebView(activity), window);
        View video = new View(activity);
        // A one-element array lets the lambda record that the hide callback ran.
        boolean[] hidden = {false};

        presenter.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(videoRoot, video.getParent());
        assertEquals(View.INVISIBLE, page.getVisibility());
        // Each flag is tested by its own bit, so other window flags do not affect the check.
        int flags = window.getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE) != 0);

        presenter.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertTrue(hidden[0]);
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The system UI is restored to plain visible, with no immersive bit left set.
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, window.getDecorView().getSystemUiVisibility());
    }

    @Test
    public void withoutWindowOnlyTheLayoutChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        FrameLayout videoRoot = new FrameLayout(activity);
        View video = new View(activity);
        // With a null window, showing must still move the video, and no window flags are touched.
        new ImmersiveWebViewPresenter(page, videoRoot, null, new WebView(activity), null).onShowCustomView(video, () -> { });
        assertSame(videoRoot, video.getParent());
    }
}
