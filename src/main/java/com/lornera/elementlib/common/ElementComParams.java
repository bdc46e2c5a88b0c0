/*
 * Holds shared constants: string keys, a page size kept as text, network outcome codes, two sets
 * of request-type codes and SOAP endpoint settings. None of them is used inside this class.
 */
package com.lornera.elementlib.common;

public class ElementComParams {
	public static final String SP_NAME_MAIN = "SP_NAME_MAIN";
	public static final String SP_MAIN_USERNAME = "SP_MAIN_USERNAME";
	public static final String SP_MAIN_PASSWORD = "SP_MAIN_PASSWORD";
	public static final String SP_MAIN_SESSION_ID = "SP_MAIN_SESSION_ID";

	public static final String KEY_MESSAGE = "KEY_MESSAGE";
	public static final String KEY_OBJECT = "KEY_OBJECT";

	// 每页数据量
	public static final String PAGE_SIZE = "10";

	/**
	 * Outcome codes start at 1, so 0 matches none of them.
	 */
	public static final int NET_SUCCESS = 1;
	public static final int NET_FAILED = 2;
	public static final int TIME_OUT = 3;

	/**
	 * These codes and the HTTP_TYPE_ codes below both use the values 1 to 4, so an int alone
	 * cannot tell which set it came from.
	 */
	public static final int HTTP_TYPE_DEFAULT = 0x0;
	public static final int HTTP_POST = 0x1;
	public static final int HTTP_GET = 0x2;
	public static final int HTTP_SOAP = 0x3;
	public static final int HTTP_SOAP_DIRECT = 0x4;
	public static final int HTTP_SOAP_MAGENTO = 0x5;

	public static final int HTTP_TYPE_GET_LINE = 0x1;
	public static final int HTTP_TYPE_GET_MARK = 0x2;
	public static final int HTTP_TYPE_POST_JSON = 0x3;
	public static final int HTTP_TYPE_POST_PARAM = 0x4;
	public static final String SOAP_URL = "http://shop.example/api/v2_soap/";
	public static final String SOAP_NAMESPACE = "urn:Magento";
	public static final String SOAP_METHOD_NAME = "ProcessRequest";
	public static final String SOAP_ACTION = "http://tempuri.org/ProcessRequest";

}
