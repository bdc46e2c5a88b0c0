/*
 * Holds one driver record as plain String fields in a non-static inner class, kept in the content
 * field of an ElementParserBean subclass and read or replaced only through getContent and
 * setContent.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;

public class SearchSelfDriverInfoParserBean extends ElementParserBean
		implements Serializable {

	private SearchSelfDriverInfo content;

	public SearchSelfDriverInfo getContent() {
		return content;
	}

	public void setContent(SearchSelfDriverInfo content) {
		this.content = content;
	}

	/**
	 * Being non-static, each instance keeps a reference to its enclosing
	 * SearchSelfDriverInfoParserBean, so it is built as outer.new SearchSelfDriverInfo(), and Java
	 * serialization writes that outer object along with it.
	 */
	public class SearchSelfDriverInfo implements Serializable{
		/**
		 * Kept as a String with no numeric check; callers must parse it themselves.
		 */
		private String totalScore;
		private String status;
		private String punishedID;
		private String punishedName;
		private String archivesNo;
		public String getTotalScore() {
			return totalScore;
		}
		public void setTotalScore(String totalScore) {
			this.totalScore = totalScore;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getPunishedID() {
			return punishedID;
		}
		public void setPunishedID(String punishedID) {
			this.punishedID = punishedID;
		}
		public String getPunishedName() {
			return punishedName;
		}
		public void setPunishedName(String punishedName) {
			this.punishedName = punishedName;
		}
		public String getArchivesNo() {
			return archivesNo;
		}
		public void setArchivesNo(String archivesNo) {
			this.archivesNo = archivesNo;
		}
	}
}
