/*
 * Holds a reply whose content is one order object with five string fields, read through getters
 * only; content stays null until filled, and Order is not Serializable.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

/**
 * 生成的支付订单
 */
public class OrderParserBean extends ElementParserBean {
	private Order content;

	public Order getContent() {
		return content;
	}

	public class Order {
		private String orderId;
		private String mer_sign;
		private String chr_code;
		private String trans_id;
		private String shop_no;

		public String getOrderId() {
			return orderId;
		}

		public String getMer_sign() {
			return mer_sign;
		}

		public String getChr_code() {
			return chr_code;
		}

		public String getTrans_id() {
			return trans_id;
		}

		public String getShop_no() {
			return shop_no;
		}
	}
}
