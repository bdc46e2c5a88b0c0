/*
 * Holds one page of an order list: pages is an int, and content is a list of items. The item ids,
 * types and statuses are ints, so a missing value reads as 0, while times, numbers and money stay
 * Strings.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

/**
 * 订单列表的一页
 */
public class IllegaBean extends ElementParserBean {
	private int pages;
	private List<IllegaItemBean> content;

	public int getPages() {
		return pages;
	}

	public List<IllegaItemBean> getContent() {
		return content;
	}

	public class IllegaItemBean {
		/**
		 * An int field reads 0 when unfilled, so 0 cannot be told apart from an absent value.
		 */
		private int ORDER_ID;
		private int ORDER_TYPE;
		private String ORDER_TIMES;
		private String DRIVE_NUMBER;
		private String ORDER_MONEY;
		private int ORDER_STATUS;

		public int getORDER_ID() {
			return ORDER_ID;
		}

		public int getORDER_TYPE() {
			return ORDER_TYPE;
		}

		public String getORDER_TIMES() {
			return ORDER_TIMES;
		}

		public String getDRIVE_NUMBER() {
			return DRIVE_NUMBER;
		}

		public String getORDER_MONEY() {
			return ORDER_MONEY;
		}

		public int getORDER_STATUS() {
			return ORDER_STATUS;
		}
	}
}
