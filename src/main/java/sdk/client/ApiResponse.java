/*
 * Holds a mutable, serializable pairing of an ApiStatus with data of type T; both stay null until
 * set.
 */
package sdk.client;

import java.io.Serializable;

public class ApiResponse<T> implements Serializable {

	private ApiStatus status;
	private T data;

	public T getData() {
		return data;
	}

	public ApiStatus getStatus() {
		return status;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setStatus(ApiStatus status) {
		this.status = status;
	}

}
