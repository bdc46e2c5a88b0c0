/*
 * Base of the parsed reply beans; with no setters here, errorCode stays 0, meaning success, unless
 * filled from outside.
 */
package com.lornera.elementlib.domain;

import java.io.Serializable;

/**
 * 解析基础对象：errorCode为0时成功，否则errorMessage为原因
 */
public class ElementParserBean implements Serializable {
	private int errorCode;
	private String errorMessage;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
