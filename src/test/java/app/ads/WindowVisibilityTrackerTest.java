/*
 * Checks that a window-visibility tracker reports each real change in a view's window visibility
 * to its listener exactly once. The test runs in a Robolectric activity, attaches the view,
 * toggles window focus, then detaches and reattaches the view, recording every boolean the
 * listener receives.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WindowVisibilityTrackerTest {

    @Test
    public void reportsOnlyRealChangesOfWindowVisibility() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        View view = new View(activity);
        List<Boolean> changes = new ArrayList<>();
        // The listener is set before the view is attached, so the change caused by attaching is
        // recorded as well.
        new WindowVisibilityTracker(view).setListener(changes::add);

        content.addView(view);
        controller.windowFocusChanged(true);
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        content.removeView(view);
        content.addView(view);

        // Trace: attaching gives true; the first focus gain changes nothing and adds nothing;
        // focus loss gives false; focus gain gives true; removal gives false; re-adding gives
        // true.
        assertEquals(Arrays.asList(true, false, true, false, true), changes);
    }
}
