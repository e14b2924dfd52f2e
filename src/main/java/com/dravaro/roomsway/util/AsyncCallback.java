/*
 * Callback that receives an operation's result together with any exception it raised.
 */
package com.dravaro.roomsway.util;

public interface AsyncCallback<T> {
	void onOperationCompleted(T result, Exception e);
}
