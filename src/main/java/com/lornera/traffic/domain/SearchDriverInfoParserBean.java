/*
 * Holds a reply whose content is one object with five string fields. totalScore is a String as
 * well, so callers parse it before using it as a number.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;

/**
 * 驾驶人查询结果
 */
public class SearchDriverInfoParserBean extends ElementParserBean {
	private SearchDriverInfo content;

	public SearchDriverInfo getContent() {
		return content;
	}

	public class SearchDriverInfo implements Serializable {
		private String xm;
		private String zjhm;
		private String dabh;
		private String status;
		private String totalScore;

		public String getXm() {
			return xm;
		}

		public String getZjhm() {
			return zjhm;
		}

		public String getDabh() {
			return dabh;
		}

		public String getStatus() {
			return status;
		}

		public String getTotalScore() {
			return totalScore;
		}
	}
}
