/*
 * Holds a reply whose content is a list of account entries with five string fields, readable
 * through getters only. content stays null until filled. Entries are inner objects tied to an
 * enclosing parser instance.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

/**
 * 违法自助裁决绑定账户列表
 */
public class AccountSelfInfoParser extends ElementParserBean {
	private List<AccountSelfInfoContent> content;

	public List<AccountSelfInfoContent> getContent() {
		return content;
	}

	public class AccountSelfInfoContent {
		private String ACCOUNT_ID;
		private String ACCOUNT_CARD_NUMBER;
		private String ACCOUNT_NAME;
		private String ACCOUNT_HPHM;
		private String ACCOUNT_CLSBDH;

		public String getACCOUNT_ID() {
			return ACCOUNT_ID;
		}

		public String getACCOUNT_CARD_NUMBER() {
			return ACCOUNT_CARD_NUMBER;
		}

		public String getACCOUNT_NAME() {
			return ACCOUNT_NAME;
		}

		public String getACCOUNT_HPHM() {
			return ACCOUNT_HPHM;
		}

		public String getACCOUNT_CLSBDH() {
			return ACCOUNT_CLSBDH;
		}
	}
}
