package result;

/**
 * Failure outcome handed to callback.ResultCallback.onFailure.
 */
public class Failure {
}
