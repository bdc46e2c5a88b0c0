/*
 * Data holder for an account response. The outer bean extends ElementParserBean and holds one
 * AccountContentParserBean as content, a non-static inner class of plain fields with getters and
 * setters and no logic.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

public class AccountParserBean extends ElementParserBean{

	private AccountContentParserBean content;

	public AccountContentParserBean getContent() {
		return content;
	}

	public void setContent(AccountContentParserBean content) {
		this.content = content;
	}

	/**
	 * Unlike the penalty-detail bean, neither class here implements Serializable, so instances
	 * cannot go through Java serialization.
	 */
	public class AccountContentParserBean {

		/**
		 * The upper-case field names are what a field-name based JSON mapper such as Gson would
		 * match, so renaming a field changes which key is read.
		 */
		private String REGISTER_TIMES;
		private String LAST_LOGIN_TIMES;
		private String NAME;
		/**
		 * USER_ID is a primitive int, so an absent value reads as 0, not null.
		 */
		private int USER_ID;
		private String EMAIL;
		private String CARD_NUMBER;
		private String TELEPHONE;
		private String jsessionId;
		
		public String getJsessionId() {
			return jsessionId;
		}

		public void setJsessionId(String jsessionId) {
			this.jsessionId = jsessionId;
		}

		public String getREGISTER_TIMES() {
			return REGISTER_TIMES;
		}
	
		public void setREGISTER_TIMES(String rEGISTER_TIMES) {
			REGISTER_TIMES = rEGISTER_TIMES;
		}
	
		public String getLAST_LOGIN_TIMES() {
			return LAST_LOGIN_TIMES;
		}
	
		public void setLAST_LOGIN_TIMES(String lAST_LOGIN_TIMES) {
			LAST_LOGIN_TIMES = lAST_LOGIN_TIMES;
		}
	
		public String getNAME() {
			return NAME;
		}
	
		public void setNAME(String nAME) {
			NAME = nAME;
		}
	
		public int getUSER_ID() {
			return USER_ID;
		}
	
		public void setUSER_ID(int uSER_ID) {
			USER_ID = uSER_ID;
		}
	
		public String getEMAIL() {
			return EMAIL;
		}
	
		public void setEMAIL(String eMAIL) {
			EMAIL = eMAIL;
		}
	
		public String getCARD_NUMBER() {
			return CARD_NUMBER;
		}
	
		public void setCARD_NUMBER(String cARD_NUMBER) {
			CARD_NUMBER = cARD_NUMBER;
		}
	
		public String getTELEPHONE() {
			return TELEPHONE;
		}
	
		public void setTELEPHONE(String tELEPHONE) {
			TELEPHONE = tELEPHONE;
		}
		
	}
}
