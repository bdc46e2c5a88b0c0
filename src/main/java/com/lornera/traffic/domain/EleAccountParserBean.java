/*
 * Holds a reply whose content is a list of entries with four string fields. Getters only; content
 * stays null until filled, and each entry is an inner object tied to its parser.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

/**
 * 电力缴费绑定账户列表
 */
public class EleAccountParserBean extends ElementParserBean {
	private List<EleAccountContentParserBean> content;

	public List<EleAccountContentParserBean> getContent() {
		return content;
	}

	public class EleAccountContentParserBean {
		private String ACCOUNT_ID;
		private String ACCOUNT_NUMBER;
		private String ACCOUNT_NAME;
		private String ACCOUNT_ADDRESS;

		public String getACCOUNT_ID() {
			return ACCOUNT_ID;
		}

		public String getACCOUNT_NUMBER() {
			return ACCOUNT_NUMBER;
		}

		public String getACCOUNT_NAME() {
			return ACCOUNT_NAME;
		}

		public String getACCOUNT_ADDRESS() {
			return ACCOUNT_ADDRESS;
		}
	}
}
