/*
 * Pairs an integer result code with a message, both fixed at construction. The factory methods tie
 * each kind to one code: error 0, no internet 1, not found 2, invalid 3, server error 4, failed 5,
 * timeout 6 and cancelled 7.
 */
package dorlebex.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SdkResult {

    public static final SdkResult NO_INTERNET_CONNECTION
            = new SdkResult(1, "No internet connection");

    private final int code;
    private final String message;

    public SdkResult(int code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }

    public static SdkResult invalid(@NonNull String message) {
        return new SdkResult(3, message);
    }

    public static SdkResult timeout(@NonNull String messageTimeout) {
        return new SdkResult(6, messageTimeout);
    }

    public static SdkResult serverError(@NonNull String messageServerError) {
        return new SdkResult(4, messageServerError);
    }

    public static SdkResult error(@NonNull String message) {
        return new SdkResult(0, message);
    }

    public static SdkResult cancelled(@NonNull String message) {
        return new SdkResult(7, message);
    }

    public static SdkResult notFound(@NonNull String message) {
        return new SdkResult(2, message);
    }

    public static SdkResult failed(@NonNull String message) {
        return new SdkResult(5, message);
    }

    /**
     * Appends the exception's class name and, when it is not empty, its message; ("Load failed",
     * IOException "disk full") gives "Load failed - java.io.IOException: disk full" with code 0. A
     * null exception, or any throwable while building the text, falls back to error(message).
     */
    public static SdkResult withException(@NonNull String message, @Nullable Throwable exception) {
        if (exception != null) {
            try {
                StringBuilder builder = new StringBuilder(message);
                builder.append(" - ").append(exception.getClass().getName());
                final String exceptionMessage = exception.getMessage();
                if (!TextUtils.isEmpty(exceptionMessage)) {
                    builder.append(": ").append(exceptionMessage);
                }
                return error(builder.toString());
            } catch (Throwable ignored) {
                // do nothing
            }
        }
        return error(message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints the code, then the message; for example "(6) Read timed out".
        return String.format("(%s) %s", code, message);
    }
}
