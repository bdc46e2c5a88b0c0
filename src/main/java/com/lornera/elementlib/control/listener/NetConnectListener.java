/*
 * Callbacks reporting whether a network connection attempt succeeded or failed.
 */
package com.lornera.elementlib.control.listener;

public interface NetConnectListener {
	public void onSuccess();
	public void onFailure();
}
