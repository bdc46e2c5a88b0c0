/*
 * Holds a list of account entries, each an inner-class object with six String fields named in
 * upper case with underscores.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

public class TVAccountParserBean extends ElementParserBean {
	/**
	 * Null until setContent is called; the getter returns this list itself, not a copy.
	 */
	private List<TVAccountContentParserBean> content;

	public List<TVAccountContentParserBean> getContent() {
		return content;
	}

	public void setContent(List<TVAccountContentParserBean> content) {
		this.content = content;
	}

	/**
	 * Non-static, so each entry needs an enclosing TVAccountParserBean, as outer.new
	 * TVAccountContentParserBean().
	 */
	public class TVAccountContentParserBean {

		private String USER_ID;

		private String ACCOUNT_ID;

		private String USER_NAME;

		private String ACCOUNT_NAME;

		private String ACCOUNT_NUMBER;

		private String USER_NUMBER;

		public String getUSER_ID() {
			return USER_ID;
		}

		/**
		 * Works without this only because the parameter differs from the field in letter case;
		 * naming it exactly like the field would make it assign to itself.
		 */
		public void setUSER_ID(String uSER_ID) {
			USER_ID = uSER_ID;
		}

		public String getACCOUNT_ID() {
			return ACCOUNT_ID;
		}

		public void setACCOUNT_ID(String aCCOUNT_ID) {
			ACCOUNT_ID = aCCOUNT_ID;
		}

		public String getUSER_NAME() {
			return USER_NAME;
		}

		public void setUSER_NAME(String uSER_NAME) {
			USER_NAME = uSER_NAME;
		}

		public String getACCOUNT_NAME() {
			return ACCOUNT_NAME;
		}

		public void setACCOUNT_NAME(String aCCOUNT_NAME) {
			ACCOUNT_NAME = aCCOUNT_NAME;
		}

		public String getACCOUNT_NUMBER() {
			return ACCOUNT_NUMBER;
		}

		public void setACCOUNT_NUMBER(String aCCOUNT_NUMBER) {
			ACCOUNT_NUMBER = aCCOUNT_NUMBER;
		}

		public String getUSER_NUMBER() {
			return USER_NUMBER;
		}

		public void setUSER_NUMBER(String uSER_NUMBER) {
			USER_NUMBER = uSER_NUMBER;
		}

	}
}
