/*
 * Data holder for one penalty-detail response. The outer bean extends ElementParserBean and
 * carries a single acceptPunishDetail as content, whose fields are read and written only through
 * plain getters and setters. Every field is a String, including score and money, so nothing is
 * parsed or checked here and any value, null included, is stored as given. Both classes are
 * Serializable, so the whole object can be written with Java serialization.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default computed one applies; adding, removing or
 * retyping fields makes earlier serialized copies unreadable.
 */
public class AcceptPunishDetailParserBean extends ElementParserBean implements
		Serializable {
	/**
	 * Null until setContent is called, so callers must check it before reading any detail field.
	 */
	private acceptPunishDetail content;

	public acceptPunishDetail getContent() {
		return content;
	}

	public void setContent(acceptPunishDetail content) {
		this.content = content;
	}

	/**
	 * This is a non-static inner class, so each instance keeps a reference to its outer bean. Java
	 * serialization writes that outer object too, which works because the outer class is also
	 * Serializable.
	 */
	public class acceptPunishDetail implements Serializable {
		/** 违法地点 */
		private String illegalAddress;
		/** 违法时间 */
		private String illegalTime;
		/** 用户状态 Y待缴纳，N违法明细 */
		private String cljg;
		/** 查证机关 */
		private String foundOrg;
		/** 处罚类型 */
		private String punishSheetClass;
		/** 处罚决定书编号 */
		private String punishSheetNo;
		/** 处罚项目编号 */
		private String punishCode;
		/** 违法行为 */
		private String punishContent;
		/** 扣分分值 */
		private String punishScore;
		/** 罚款金额 */
		private String punishMoney;
		/** 被处罚人id */
		private String punishedID;
		/** 证件种类 */
		private String cardType;
		/** 发证机关 */
		private String certificateOrg;
		/** 业务ID */
		private String doDealId;
		/** 用户姓名 */
		private String punishedName;
		/** 档案编号 */
		private String archivesNo;
		/** 证件号码 */
		private String cardNo;
		/** 裁决时间 */
		private String judgeTime;
		/** 违法代码 */
		private String illegalLaws;
		/** 正常处罚依据 */
		private String punishLaws;
		/** 交通方式 */
		private String transportMode;
		/** 查证机关名称 */
		private String foundOrgName;
		/**
		 * drivingType has no description here; like the other fields it is free text, and no fixed
		 * set of values is checked.
		 */
		private String drivingType;
		/** 法院名称 */
		private String suitOrg;
		/** 复核机关 */
		private String reviewOrg;
		/** 联系电话 */
		private String linkPhone;
		/** 联系地址 */
		private String linkAddress;

		/**
		 * Setters assign directly with no trimming or validation, so the bean holds exactly what
		 * the parser or caller supplied.
		 */
		public String getLinkAddress() {
			return linkAddress;
		}

		public void setLinkAddress(String linkAddress) {
			this.linkAddress = linkAddress;
		}

		/**
		 * punishMoney and punishScore come back as stored text. Callers must parse them before
		 * doing arithmetic, and a blank or non-numeric value will fail to parse.
		 */
		public String getPunishMoney() {
			return punishMoney;
		}

		public void setPunishMoney(String punishMoney) {
			this.punishMoney = punishMoney;
		}

		public String getLinkPhone() {
			return linkPhone;
		}

		public void setLinkPhone(String linkPhone) {
			this.linkPhone = linkPhone;
		}

		public String getReviewOrg() {
			return reviewOrg;
		}

		public void setReviewOrg(String reviewOrg) {
			this.reviewOrg = reviewOrg;
		}

		public String getPunishLaws() {
			return punishLaws;
		}

		public void setPunishLaws(String punishLaws) {
			this.punishLaws = punishLaws;
		}

		public String getSuitOrg() {
			return suitOrg;
		}

		public void setSuitOrg(String suitOrg) {
			this.suitOrg = suitOrg;
		}

		public String getDrivingType() {
			return drivingType;
		}

		public void setDrivingType(String drivingType) {
			this.drivingType = drivingType;
		}

		public String getFoundOrgName() {
			return foundOrgName;
		}

		public void setFoundOrgName(String foundOrgName) {
			this.foundOrgName = foundOrgName;
		}

		public String getArchivesNo() {
			return archivesNo;
		}

		public void setArchivesNo(String archivesNo) {
			this.archivesNo = archivesNo;
		}

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		/**
		 * Only Y and N are described for cljg, but the getter and setter pass any other value, or
		 * null, through unchanged.
		 */
		public String getCljg() {
			return cljg;
		}

		public void setCljg(String cljg) {
			this.cljg = cljg;
		}

		public String getPunishSheetNo() {
			return punishSheetNo;
		}

		public void setPunishSheetNo(String punishSheetNo) {
			this.punishSheetNo = punishSheetNo;
		}

		public String getPunishedID() {
			return punishedID;
		}

		public void setPunishedID(String punishedID) {
			this.punishedID = punishedID;
		}

		public String getIllegalLaws() {
			return illegalLaws;
		}

		public void setIllegalLaws(String illegalLaws) {
			this.illegalLaws = illegalLaws;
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

		public String getTransportMode() {
			return transportMode;
		}

		public void setTransportMode(String transportMode) {
			this.transportMode = transportMode;
		}

		public String getDoDealId() {
			return doDealId;
		}

		public void setDoDealId(String doDealId) {
			this.doDealId = doDealId;
		}

		/**
		 * Time fields are plain strings with no format enforced here, so parse them before
		 * comparing or sorting.
		 */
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

		public String getPunishSheetClass() {
			return punishSheetClass;
		}

		public void setPunishSheetClass(String punishSheetClass) {
			this.punishSheetClass = punishSheetClass;
		}

		public String getPunishedName() {
			return punishedName;
		}

		public void setPunishedName(String punishedName) {
			this.punishedName = punishedName;
		}

		public String getCardType() {
			return cardType;
		}

		public void setCardType(String cardType) {
			this.cardType = cardType;
		}

		public String getFoundOrg() {
			return foundOrg;
		}

		public void setFoundOrg(String foundOrg) {
			this.foundOrg = foundOrg;
		}

		public String getJudgeTime() {
			return judgeTime;
		}

		public void setJudgeTime(String judgeTime) {
			this.judgeTime = judgeTime;
		}

		public String getPunishContent() {
			return punishContent;
		}

		public void setPunishContent(String punishContent) {
			this.punishContent = punishContent;
		}

		public String getCertificateOrg() {
			return certificateOrg;
		}

		public void setCertificateOrg(String certificateOrg) {
			this.certificateOrg = certificateOrg;
		}
	}
}
