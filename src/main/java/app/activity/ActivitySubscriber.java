/*
 * Contract for attaching work to an Activity and later detaching it; either step may throw any
 * Throwable.
 */
package app.activity;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ActivitySubscriber {

    void subscribe(@NonNull Activity activity) throws Throwable;

    void unsubscribe(@NonNull Activity activity) throws Throwable;
}
