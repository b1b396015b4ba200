/*
 * Tracks whether a view's window is visible from three signals: view attach and detach, window
 * attach and detach, and window focus. All three update one three-state field, and the listener is
 * called only when that field changes, so repeated signals in one direction produce one call.
 * Window listeners are added on each view attach to the view's current tree observer and removed
 * from it on detach. Below API level 18 nothing is registered, so the state stays UNKNOWN and the
 * listener is never called.
 */
package app.ads;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class WindowVisibilityTracker {

    private View view;
    public enum WindowVisibility {
        UNKNOWN,
        NOT_VISIBLE,
        VISIBLE
    }

    /**
     * The state starts as UNKNOWN, so the first signal in either direction fires. For example,
     * gaining focus first sets VISIBLE and calls onVisibilityChanged(true).
     */
    private WindowVisibility visibility = WindowVisibility.UNKNOWN;
    private VisibilityListener listener;
    private ViewTreeObserver.OnWindowAttachListener attachListener;
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener;
    /**
     * The observer is read again on each attach and kept, so detach removes listeners from the
     * same observer they were added to.
     */
    private ViewTreeObserver observer;


    /**
     * Only the attach-state listener is installed here. The window attach and focus listeners are
     * first added when the view is next attached.
     */
    public WindowVisibilityTracker(View view) {
        this.view = view;

        observer = view.getViewTreeObserver();

        observeAttachState();
    }

    private void registerAttachListener(ViewTreeObserver observer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Each registration replaces this field, so only the newest listener is kept for
            // removal.
            attachListener = null;
            attachListener = new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {

                    if (visibility == WindowVisibility.UNKNOWN || visibility == WindowVisibility.NOT_VISIBLE) {
                        visibility = WindowVisibility.VISIBLE;
                        if (listener != null) {
                            listener.onVisibilityChanged(true);
                        }
                    }
                }

                @Override
                public void onWindowDetached() {
                    if (visibility == WindowVisibility.UNKNOWN || visibility == WindowVisibility.VISIBLE) {
                        visibility = WindowVisibility.NOT_VISIBLE;
                        if (listener != null) {
                            listener.onVisibilityChanged(false);
                        }
                    }
                }
            };
            observer.addOnWindowAttachListener(attachListener);
        }
    }

    private void registerFocusListener(ViewTreeObserver observer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            focusListener = null;
            focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    // Losing focus is treated the same as being hidden, and regaining it as
                    // visible again.
                    if (!hasFocus) {
                        if (visibility == WindowVisibility.UNKNOWN || visibility == WindowVisibility.VISIBLE) {
                            visibility = WindowVisibility.NOT_VISIBLE;
                            if (listener != null) {
                                listener.onVisibilityChanged(false);
                            }
                        }
                    } else {
                        if (visibility == WindowVisibility.UNKNOWN || visibility == WindowVisibility.NOT_VISIBLE) {
                            visibility = WindowVisibility.VISIBLE;
                            if (listener != null) {
                                listener.onVisibilityChanged(true);
                            }
                        }
                    }
                }
            };
            observer.addOnWindowFocusChangeListener(focusListener);
        }
    }

    private void registerListeners(ViewTreeObserver observer) {
        registerFocusListener(observer);
        registerAttachListener(observer);
    }

    private void observeAttachState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    observer = view.getViewTreeObserver();
                    registerListeners(observer);

                    // Attaching counts as visible by itself, before any focus event arrives.
                    if (visibility == WindowVisibility.UNKNOWN || visibility == WindowVisibility.NOT_VISIBLE) {
                        visibility = WindowVisibility.VISIBLE;
                        if (listener != null) {
                            listener.onVisibilityChanged(true);
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (visibility == WindowVisibility.UNKNOWN || visibility == WindowVisibility.VISIBLE) {
                        visibility = WindowVisibility.NOT_VISIBLE;
                        if (listener != null) {
                            listener.onVisibilityChanged(false);
                        }
                    }

                    // Listeners are removed after the change is reported, using the observer
                    // stored at attach.
                    unregisterListeners(observer);
                }
            });
        }
    }

    /**
     * The null checks cover a detach that happens before any window listener was registered.
     */
    private void unregisterListeners(ViewTreeObserver observer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (attachListener != null) {
                observer.removeOnWindowAttachListener(attachListener);
            }
            if (focusListener != null) {
                observer.removeOnWindowFocusChangeListener(focusListener);
            }
        }

    }

    /**
     * The listener may be null, and a new one replaces the old. It is not told the current state,
     * so it learns only of the next change.
     */
    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }


}
