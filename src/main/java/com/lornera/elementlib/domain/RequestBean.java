/*
 * Mutable holder for one request: the target address, the format, the parameters, whether to
 * encrypt, the built JSON, the class to parse the reply into, and the context. It checks and
 * builds nothing; it only stores what callers set and returns it.
 */
package com.lornera.elementlib.domain;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * 请求基础对象
 */
public class RequestBean {
	/**
	 * The context is held by reference for as long as this bean lives.
	 */
	private Context context;
	// 请求地址（相对hostUrl或完整地址）
	private String requestUrl;
	// 请求格式，见ElementComParams.HTTP_TYPE_*
	private int httpType;
	// 请求参数
	private LinkedHashMap<String, Object> requestDataMap;
	// 是否加密
	private boolean needEncrypting;
	// 拼好的请求json
	private String requestJson;
	// 返回解析类
	private Class<?> parseClass;
	/**
	 * Null until setSessionId is called.
	 */
	private String sessionId;
	// soap方法名或路由
	private String key;
	// 返回标记，-1为未设置
	private int index = -1;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	/**
	 * Reads 0 until setHttpType is called.
	 */
	public int getHttpType() {
		return httpType;
	}

	public void setHttpType(int httpType) {
		this.httpType = httpType;
	}

	/**
	 * Returns the very map that was set, so changes made through either reference are shared; a
	 * LinkedHashMap keeps parameters in insertion order.
	 */
	public LinkedHashMap<String, Object> getRequestDataMap() {
		return requestDataMap;
	}

	public void setRequestDataMap(LinkedHashMap<String, Object> requestDataMap) {
		this.requestDataMap = requestDataMap;
	}

	public boolean isNeedEncrypting() {
		return needEncrypting;
	}

	public void setNeedEncrypting(boolean needEncrypting) {
		this.needEncrypting = needEncrypting;
	}

	public String getRequestJson() {
		return requestJson;
	}

	public void setRequestJson(String requestJson) {
		this.requestJson = requestJson;
	}

	public Class<?> getParseClass() {
		return parseClass;
	}

	public void setParseClass(Class<?> parseClass) {
		this.parseClass = parseClass;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
