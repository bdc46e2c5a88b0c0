/*
 * Holds one order's detail reply: content is a single object, not a list, with twelve fields. All
 * of them, ORDER_MONEY included, are Strings, so callers convert them before doing arithmetic.
 * Getters only; content is null until filled.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

/**
 * 订单详情
 */
public class BillDetailParserBean extends ElementParserBean {
	private BillDetailContentParserBean content;

	public BillDetailContentParserBean getContent() {
		return content;
	}

	/**
	 * An inner class, not a static one, so every instance is tied to an enclosing
	 * BillDetailParserBean.
	 */
	public class BillDetailContentParserBean {
		private String ORDER_NUMBER;
		private String ORDER_TIMES;
		private String ORDER_MONEY;
		/**
		 * Upper-case and camelCase fields mix here; each getter follows its own field's spelling,
		 * for example getName beside getDRIVE_NUMBER.
		 */
		private String name;
		private String DRIVE_NUMBER;
		private String DECISION_NUMBER;
		private String illegalTime;
		private String illegalAddress;
		private String punishContent;
		private String foundOrgName;
		private String FKJE;
		private String ZNJ;

		public String getORDER_NUMBER() {
			return ORDER_NUMBER;
		}

		public String getORDER_TIMES() {
			return ORDER_TIMES;
		}

		public String getORDER_MONEY() {
			return ORDER_MONEY;
		}

		public String getName() {
			return name;
		}

		public String getDRIVE_NUMBER() {
			return DRIVE_NUMBER;
		}

		public String getDECISION_NUMBER() {
			return DECISION_NUMBER;
		}

		public String getIllegalTime() {
			return illegalTime;
		}

		public String getIllegalAddress() {
			return illegalAddress;
		}

		public String getPunishContent() {
			return punishContent;
		}

		public String getFoundOrgName() {
			return foundOrgName;
		}

		public String getFKJE() {
			return FKJE;
		}

		public String getZNJ() {
			return ZNJ;
		}
	}
}
