/*
 * Holds app-wide constants on top of ElementComParams. The SP_MAIN_ strings name entries in the
 * main preference store (Utility reads and writes the logged-in account under
 * SP_MAIN_ACCOUNT_JSON). The FROM_ ints tell a screen which entry point opened it, and the KEY_
 * strings name values passed between screens. The string keys are non-final statics, so any
 * assignment changes them for every reader in the process.
 */
package com.lornera.traffic.common;

import com.lornera.elementlib.common.ElementComParams;

public class ComParams extends ElementComParams {
	/**
	 * Non-final and without an initializer, so it is null until some code assigns it, and from
	 * then on it is shared process-wide.
	 */
	public static String jdbh_zjhm;
	
	// main sp
	public static String SP_MAIN_ACCOUNT_JSON = "SP_MAIN_ACCOUNT_JSON";
	public static String SP_MAIN_FROM_TYPE = "SP_MAIN_FROM_TYPE";
	/**
	 * 订单号
	 */
	public static String SP_MAIN_ORDER_NUMBER = "SP_MAIN_ORDER_NUMBER";
	/** 支付金额*/
	public static String SP_MAIN_PAY_AMOUNT = "SP_MAIN_PAY_AMOUNT";
	
	// 产品名称
	public static String SP_MAIN_JDINDO = "SP_MAIN_JDINDO";
	// intent from/to key
	// 来自【违法处理】 值为0
	public static final int FROM_TrafficLaw = 0;
	/**
	 * The FROM_ codes 0 to 8 are all distinct, so a receiver can switch on them; a new code must
	 * take an unused value.
	 */
	public static final int FROM_PayElectricityBills = 1;
	// 来自【车辆信息】 值为2
	public static final int FROM_CarInformation = 2;
	// 来自【自查违法】 值为3
	public static final int FROM_OnlineIllegalList = 3;
	/*
	 * 来自【代缴违法】 值为4==》 
	 * 1.首页代缴违法跳转 
	 * 2.车辆信息违章代缴跳转
	 */
	public static final int FROM_SelfRulingIllegalList = 4;

	
	public static String KEY_JDSBH = "KEY_JDSBH";
	public static String KEY_JDBH = "KEY_JDBH";
	public static String KEY_ID = "KEY_ID";
	public static String KEY_TYPE = "KEY_TYPE";
	public static String KEY_VALUE = "KEY_VALUE";
	
	/*
	 * 来自【电子驾驶证】 
	 * 1.首页 -》 电子驾驶证列表
	 */
	public static final int FROM_CommonListActivity = 5;
	
	public static final int FROM_PAY_TV = 6;
	public static final int FROM_PAY_MOBILE = 7;
	public static final int FROM_PAY_CARD = 8;
	
	/**
	 * KEY_USERID表示user_id
	 */
	public static String KEY_USERID = "KEY_USERID";
	/**
	 * KEY_USERCARDID表示触屏版com_network_creditcard_user_id
	 */
	public static String KEY_USERCARDID = "KEY_USERCARDID";
	/**
	 * KEY_USERCARCARDID表示触屏版com_network_upmpcard_user_id
	 */
	public static String KEY_USERCARCARDID = "KEY_USERCARCARDID";
	/**
	 * KEY_USERIELAGECARDID表示触屏版com_network_etccard_user_id
	 */
	public static String KEY_USERIELAGECARDID = "KEY_USERIELAGECARDID";
	
}
