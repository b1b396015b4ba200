package app.util2;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new toast cancels the one still showing.
 */
public class ToastHelper {

    private static ToastHelper instance;

    private Context context;
    private Toast current;

    public static ToastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ToastHelper();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void show(String text, int length) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, text, length);
        current.show();
    }
}
