/*
 * Callback that receives a request's parsed object, its JSON text and whether network data
 * arrived.
 */
package com.lornera.elementlib.control.listener;

public interface DataCallback<T> {
	public void processData(T object , String json , boolean hasNetwork);
}
