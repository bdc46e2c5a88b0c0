/*
 * Holds a reply whose content is a list of entries with three string fields. Getters only; content
 * stays null until filled, and each entry is an inner object tied to its parser.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

/**
 * 信用卡还款绑定账户列表
 */
public class CardAccountParserBean extends ElementParserBean {
	private List<CardAccountContentParserBean> content;

	public List<CardAccountContentParserBean> getContent() {
		return content;
	}

	public class CardAccountContentParserBean {
		private String ACCOUNT_ID;
		private String CARD_NUMBER;
		private String TELEPHONE;

		public String getACCOUNT_ID() {
			return ACCOUNT_ID;
		}

		public String getCARD_NUMBER() {
			return CARD_NUMBER;
		}

		public String getTELEPHONE() {
			return TELEPHONE;
		}
	}
}
