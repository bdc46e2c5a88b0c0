/*
 * Holds a reply whose content is one object with four string fields, read through getters only;
 * content stays null until filled.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;

/**
 * 自查违法的查询条件
 */
public class CheckInfoParser extends ElementParserBean {
	private CheckInfo content;

	public CheckInfo getContent() {
		return content;
	}

	/**
	 * Serializable, but as an inner class it holds its enclosing CheckInfoParser, so serializing
	 * it writes that parser too.
	 */
	public class CheckInfo implements Serializable {
		private String CARD_NUMBER;
		private String DRIVER_NUMBER;
		private String ACCOUNT_HPHM;
		private String ACCOUNT_CLSBDH;

		public String getCARD_NUMBER() {
			return CARD_NUMBER;
		}

		public String getDRIVER_NUMBER() {
			return DRIVER_NUMBER;
		}

		public String getACCOUNT_HPHM() {
			return ACCOUNT_HPHM;
		}

		public String getACCOUNT_CLSBDH() {
			return ACCOUNT_CLSBDH;
		}
	}
}
