package app.util2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimationUtils {

    /**
     * Shrinks a pressed view a little and back; the listener hears the animation's start and end.
     */
    public static void playPressAnimation(View view, Animator.AnimatorListener listener) {
        ObjectAnimator press = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.8f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.8f, 1f));
        press.setDuration(200);
        press.addListener(listener);
        press.start();
    }
}
