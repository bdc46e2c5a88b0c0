/*
 * Holds everything for one file download: the source URL, the save path, the listener, the Handler
 * for the callback's thread, and an index and tag, the same pair OnFileLoadListener's callbacks
 * take. With those two values, a caller can tell results apart. imageWidth and imageHeight stay 0
 * unless set.
 */
package com.lornera.elementlib.domain;

import android.content.Context;
import android.os.Handler;

import com.lornera.elementlib.control.listener.OnFileLoadListener;

/**
 * 文件下载请求
 */
public class RequestFileBean {
	// 回调所在线程的句柄
	private Handler handler;
	/**
	 * Its onFileLoad and onError both take an index and a tag, the same pair this bean carries.
	 */
	private OnFileLoadListener listener;
	private String imgUrl;
	// 保存路径
	private String paramPath;
	// 位置
	private int index;
	private String tag;
	private Context context;
	private int imageWidth;
	private int imageHeight;

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public OnFileLoadListener getListener() {
		return listener;
	}

	public void setListener(OnFileLoadListener listener) {
		this.listener = listener;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getParamPath() {
		return paramPath;
	}

	public void setParamPath(String paramPath) {
		this.paramPath = paramPath;
	}

	/**
	 * Unlike RequestBean's index, which starts at -1, this one defaults to 0.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}
}
