/*
 * Callbacks for a file load, each given an index and a tag.
 */
package com.lornera.elementlib.control.listener;

/**
 * 文件加载回调
 */
public interface OnFileLoadListener {
	public void onFileLoad(int index, String tag, Object file);
	public void onError(int index, String tag);
}
