/*
 * Account bean that Utility caches and stores in preferences as Gson JSON. The outer bean extends
 * ElementParserBean and holds one AddUserBenContent with name, USER_ID, JDBH, card number, MER_ID
 * and telephone.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

public class AddUserBen extends ElementParserBean {
/**
 * Gson maps fields by name, so renaming content or any field of AddUserBenContent stops account
 * JSON that was stored earlier from loading into it.
 */
private AddUserBenContent content;

	public AddUserBenContent getContent() {
	return content;
}

public void setContent(AddUserBenContent content) {
	this.content = content;
}

	public class AddUserBenContent{

		private String NAME;
		private int USER_ID;
		private String JDBH;
		private String CARD_NUMBER;
		/**
		 * USER_ID and MER_ID are primitive ints, so they read as 0 when the stored JSON lacks
		 * them.
		 */
		private int MER_ID;
		public int getMER_ID() {
			return MER_ID;
		}
		public void setMER_ID(int mER_ID) {
			MER_ID = mER_ID;
		}
		private String TELEPHONE;
		
		/**用户姓名*/
		public String getNAME() {
			return NAME;
		}
		/**用户姓名*/
		public void setNAME(String nAME) {
			NAME = nAME;
		}
		/** 用户Id*/
		public int getUSER_ID() {
			return USER_ID;
		}
		/** 用户Id*/
		public void setUSER_ID(int uSER_ID) {
			USER_ID = uSER_ID;
		}

		public String getJDBH() {
			return JDBH;
		}
		/** 监督编号*/
		public void setJDBH(String jDBH) {
			JDBH = jDBH;
		}
		/** 用户卡号*/
		public String getCARD_NUMBER() {
			return CARD_NUMBER;
		}
		/** 用户卡号*/
		public void setCARD_NUMBER(String cARD_NUMBER) {
			CARD_NUMBER = cARD_NUMBER;
		}
		/** 手机号码11位*/
		public String getTELEPHONE() {
			return TELEPHONE;
		}
		/** 手机号码11位*/
		public void setTELEPHONE(String tELEPHONE) {
			TELEPHONE = tELEPHONE;
		} 
		
	}
}
