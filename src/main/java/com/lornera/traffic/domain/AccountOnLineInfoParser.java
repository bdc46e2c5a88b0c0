/*
 * Holds a reply whose content is a list of account entries, each with four string fields that are
 * read through getters only. content is null until filled. An entry is an inner class, so each one
 * is tied to an enclosing parser instance.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

/**
 * 交通罚款绑定账户列表
 */
public class AccountOnLineInfoParser extends ElementParserBean {
	private List<AccountOnLineInfoContent> content;

	public List<AccountOnLineInfoContent> getContent() {
		return content;
	}

	public class AccountOnLineInfoContent {
		private String ACCOUNT_ID;
		private String ACCOUNT_CARD_NUMBER;
		private String ACCOUNT_NAME;
		private String ACCOUNT_DRIVER_NUMBER;

		public String getACCOUNT_ID() {
			return ACCOUNT_ID;
		}

		public String getACCOUNT_CARD_NUMBER() {
			return ACCOUNT_CARD_NUMBER;
		}

		public String getACCOUNT_NAME() {
			return ACCOUNT_NAME;
		}

		public String getACCOUNT_DRIVER_NUMBER() {
			return ACCOUNT_DRIVER_NUMBER;
		}
	}
}
