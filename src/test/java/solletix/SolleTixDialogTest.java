package solletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.sdk.api.ui_views.CloseButtonView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SolleTixDialogTest {

    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void rightAnswerTogglesTheLockTellsTheListenerAndShowsTheToast() {
        Dialog gate = showGate();
        assertTrue(textView(gate, "Activate\nParental Lock?").isShown());
        answer(gate, true);
        assertTrue(SolleTixDialog.hasLockPreference(activity));
        assertEquals("LOCK ACTIVATED", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("unlock true", "dismiss"), heard);
        assertFalse(gate.isShowing());

        gate = showGate();
        assertTrue(textView(gate, "Deactivate\nParental Lock?").isShown());
        answer(gate, true);
        assertFalse(SolleTixDialog.hasLockPreference(activity));
        assertTrue(SolleTixDialog.isLockEnabled(activity));
        assertEquals("LOCK DEACTIVATED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongAnswerShowsTheHintAndTappingItBringsANewSum() {
        Dialog gate = showGate();
        String first = equation(gate).getText().toString();
        boolean changed = false;
        for (int i = 0; i < 5 && !changed; i++) {
            answer(gate, false);
            assertTrue(textView(gate, "TRY AGAIN").isShown());
            assertFalse(equation(gate).isShown());
            tapHint(gate);
            assertTrue(equation(gate).isShown());
            changed = !first.equals(equation(gate).getText().toString());
        }
        assertTrue(changed);
        assertTrue(gate.isShowing());
        assertFalse(SolleTixDialog.isLockEnabled(activity));
        assertFalse(heard.contains("unlock true"));
    }

    @Test
    public void closeButtonClosesTheGate() {
        Dialog gate = showGate();
        views(gate.getWindow().getDecorView(), CloseButtonView.class).get(0).performClick();
        idle();
        assertFalse(gate.isShowing());
        assertEquals(Arrays.asList("unlock false", "dismiss"), heard);
        assertFalse(SolleTixDialog.isLockEnabled(activity));
    }

    @Test
    public void privacyPolicyOpensThePolicyPageAndClosesAfterItsAnimation() {
        PrivacyPolicyDialog policy = new PrivacyPolicyDialog(activity, new int[]{100, 100});
        policy.show();
        idle();
        WebView page = views(policy.getWindow().getDecorView(), WebView.class).get(0);
        assertTrue(page.isShown());
        assertEquals("https://dorlebex.net/v3policy/", shadowOf(page).getLastLoadedUrl());
        // A mail link with no app to take it leaves the policy open.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:help@example.com"));
        assertTrue(policy.isShowing());

        views(policy.getWindow().getDecorView(), ImageView.class).get(0).performClick();
        idle();
        assertFalse(policy.isShowing());
    }

    private Dialog showGate() {
        SolleTixDialog.createAndShow(activity, false, 0.5f, 0.5f, new SolleTixDialog.LockActionListener() {
            @Override
            public void onUnlock(boolean isItUnlocked) {
                heard.add("unlock " + isItUnlocked);
            }

            @Override
            public void onDismiss() {
                heard.add("dismiss");
            }
        });
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the right answer of the gate's sum, or a wrong one, and lets the animations end. */
    public static void answer(Dialog gate, boolean right) {
        String[] sum = equation(gate).getText().toString().split(" ");
        String result = String.valueOf(Integer.parseInt(sum[0]) + Integer.parseInt(sum[2]));
        for (TextView view : views(gate.getWindow().getDecorView(), TextView.class)) {
            String text = view.getText().toString();
            if (text.matches("\\d+") && text.equals(result) == right) {
                view.performClick();
                idle();
                return;
            }
        }
    }

    public static void tapHint(Dialog gate) {
        ((View) textView(gate, "TRY AGAIN").getParent()).performClick();
        idle();
    }

    private static TextView equation(Dialog gate) {
        for (TextView view : views(gate.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().endsWith(" = ?")) {
                return view;
            }
        }
        throw new AssertionError("no sum");
    }

    private static TextView textView(Dialog dialog, String text) {
        for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
