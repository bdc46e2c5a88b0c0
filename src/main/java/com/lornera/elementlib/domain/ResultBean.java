/*
 * Pairs the raw reply JSON with the object parsed from it; both are set once in the constructor
 * and have no setters.
 */
package com.lornera.elementlib.domain;

/**
 * 请求结果：原始json与解析后的对象
 */
public class ResultBean {
	private String json;
	private Object object;

	public ResultBean(String json, Object object) {
		this.json = json;
		this.object = object;
	}

	public String getJson() {
		return json;
	}

	public Object getObject() {
		return object;
	}
}
