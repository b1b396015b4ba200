package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Reveal animations of the SDK's dialogs: a card opened as a growing circle from a point on the
 * screen and closed by the reverse, and a short press pulse on a tapped view before its action
 * runs.
 */
public class RevealAnimator {

    private static final long REVEAL_DURATION = 400;

    public interface RevealCallback {
        void onRevealed();
    }

    public interface AnimationCallback {
        void onStart();

        void onFinish();
    }

    /**
     * Pulses the tapped view and calls back when the pulse has ended.
     */
    public static void reveal(View view, final RevealCallback callback) {
        animateReveal(view, 150, new AnimationCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                callback.onRevealed();
            }
        });
    }

    /**
     * Shrinks the tapped view a little and back over duration ms.
     */
    public static void animateReveal(View view, int duration, final AnimationCallback callback) {
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.85f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.85f, 1f));
        pulse.setDuration(duration);
        pulse.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                callback.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onFinish();
            }
        });
        pulse.start();
    }

    /**
     * Opens the view as a circle growing from origin, a point {x, y} on the screen.
     */
    public static void revealFrom(View view, int[] origin, Animator.AnimatorListener listener) {
        circle(view, origin, true, listener);
    }

    /**
     * Closes the view as a circle shrinking to origin; the view is hidden when it ends.
     */
    public static void animateHide(final View view, int[] origin, Animator.AnimatorListener listener) {
        Animator hide = circle(view, origin, false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        hide.addListener(listener);
    }

    private static Animator circle(View view, int[] origin, boolean open, Animator.AnimatorListener listener) {
        int[] onScreen = new int[2];
        view.getLocationOnScreen(onScreen);
        int x = origin[0] - onScreen[0];
        int y = origin[1] - onScreen[1];
        float radius = (float) Math.hypot(Math.max(x, view.getWidth() - x), Math.max(y, view.getHeight() - y));
        Animator animator = ViewAnimationUtils.createCircularReveal(view, x, y, open ? 0 : radius, open ? radius : 0);
        animator.setDuration(REVEAL_DURATION);
        animator.addListener(listener);
        animator.start();
        return animator;
    }
}
