/*
 * Callback that receives the result once some operation completes.
 */
package com.mellerix.utilties.listener;

public interface OnCompletedListener<T>
{
	void OnCompleted(T result);
}
