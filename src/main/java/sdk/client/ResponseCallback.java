/*
 * Receives a parsed ApiResponse on success, or a failure notice with no arguments.
 */
package sdk.client;

public interface ResponseCallback<T> {
	
	void onSuccess(ApiResponse<?> result);
	
	void onFailure();

}
