package result;

/**
 * Success outcome handed to callback.ResultCallback.onSuccess.
 */
public class Success {
}
