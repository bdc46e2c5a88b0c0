/*
 * Models one page of records: the outer bean holds a content object that carries paging counters
 * and a list of entries, each entry being an inner class nested two levels deep. Values are only
 * stored and returned; nothing here checks that pageNo lies within pageCount or that the list size
 * matches count.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

public class SelfIellageInfoParser extends ElementParserBean {
	private SelfIellageInfoContent content;

	public SelfIellageInfoContent getContent() {
		return content;
	}

	public void setContent(SelfIellageInfoContent content) {
		this.content = content;
	}

	/**
	 * Non-static, so every content instance is tied to an enclosing SelfIellageInfoParser and is
	 * created with outer.new SelfIellageInfoContent().
	 */
	public class SelfIellageInfoContent {
		/**
		 * The three int counters default to 0 when never set, so a real 0 cannot be told apart
		 * from a missing value.
		 */
		private int pageCount;
		private int count;
		private int pageNo;
		/**
		 * Null until set; the getter returns this same list object, so changes made through it
		 * show up in the bean.
		 */
		private List<SelfIellageInfoContentList> punishInfoList;

		public List<SelfIellageInfoContentList> getPunishInfoList() {
			return punishInfoList;
		}

		public void setPunishInfoList(
				List<SelfIellageInfoContentList> punishInfoList) {
			this.punishInfoList = punishInfoList;
		}

		public int getPageCount() {
			return pageCount;
		}

		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getPageNo() {
			return pageNo;
		}

		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}

		/**
		 * Being an inner class of the content class, an entry needs a content instance to be
		 * created, as content.new SelfIellageInfoContentList(), and that content instance in turn
		 * needs an outer parser.
		 */
		public class SelfIellageInfoContentList {
			private String cardNo;
			private String serialNo;
			/**
			 * Money, time and score are kept as raw Strings with no parsing or format check.
			 */
			private String punishMoney;
			private String illegalTime;
			private String punishScore;
			private String foundOrg;
			private String proofUrl;
			private String punishCode;
			private String illegalAddress;
			private String cardType;
			private String punishContent;
			/**
			 * The only int field in an entry; it reads 0 when its setter was never called.
			 */
			private int vioSurveilStatus;

			public String getCardNo() {
				return cardNo;
			}

			public void setCardNo(String cardNo) {
				this.cardNo = cardNo;
			}

			public String getSerialNo() {
				return serialNo;
			}

			public void setSerialNo(String serialNo) {
				this.serialNo = serialNo;
			}

			public String getPunishMoney() {
				return punishMoney;
			}

			public void setPunishMoney(String punishMoney) {
				this.punishMoney = punishMoney;
			}

			public String getIllegalTime() {
				return illegalTime;
			}

			public void setIllegalTime(String illegalTime) {
				this.illegalTime = illegalTime;
			}

			public String getPunishScore() {
				return punishScore;
			}

			public void setPunishScore(String punishScore) {
				this.punishScore = punishScore;
			}

			public String getFoundOrg() {
				return foundOrg;
			}

			public void setFoundOrg(String foundOrg) {
				this.foundOrg = foundOrg;
			}

			public String getProofUrl() {
				return proofUrl;
			}

			public void setProofUrl(String proofUrl) {
				this.proofUrl = proofUrl;
			}

			public String getPunishCode() {
				return punishCode;
			}

			public void setPunishCode(String punishCode) {
				this.punishCode = punishCode;
			}

			public String getIllegalAddress() {
				return illegalAddress;
			}

			public void setIllegalAddress(String illegalAddress) {
				this.illegalAddress = illegalAddress;
			}

			public String getCardType() {
				return cardType;
			}

			public void setCardType(String cardType) {
				this.cardType = cardType;
			}

			public String getPunishContent() {
				return punishContent;
			}

			public void setPunishContent(String punishContent) {
				this.punishContent = punishContent;
			}

			public int getVioSurveilStatus() {
				return vioSurveilStatus;
			}

			public void setVioSurveilStatus(int vioSurveilStatus) {
				this.vioSurveilStatus = vioSurveilStatus;
			}

		}
	}
}
