/*
 * Holds a reply whose content is a list of entries with two string fields. Getters only; content
 * stays null until filled.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

/**
 * 电话缴费绑定账户列表
 */
public class MobileAccountParserBean extends ElementParserBean {
	private List<MobileAccountContentParserBean> content;

	public List<MobileAccountContentParserBean> getContent() {
		return content;
	}

	public class MobileAccountContentParserBean {
		private String ACCOUNT_ID;
		private String TELEPHONE;

		public String getACCOUNT_ID() {
			return ACCOUNT_ID;
		}

		public String getTELEPHONE() {
			return TELEPHONE;
		}
	}
}
