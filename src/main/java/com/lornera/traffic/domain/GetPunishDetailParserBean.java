/*
 * Holds a reply whose content is one object: a PunishInfoMap, a DriverInfoMap and totalNumber as a
 * String. Each of these may be null, so callers check every step down. All three inner classes are
 * Serializable, but each also holds its enclosing parser, so serializing a part writes the whole
 * reply.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;

/**
 * 违法记录详情与驾驶人
 */
public class GetPunishDetailParserBean extends ElementParserBean {
	private PunishDetail content;

	public PunishDetail getContent() {
		return content;
	}

	public class PunishDetail implements Serializable {
		private PunishInfoMap punishInfoMap;
		private DriverInfoMap driverInfoMap;
		/**
		 * A String, not a number, so callers parse it before counting.
		 */
		private String totalNumber;

		public PunishInfoMap getPunishInfoMap() {
			return punishInfoMap;
		}

		public DriverInfoMap getDriverInfoMap() {
			return driverInfoMap;
		}

		public String getTotalNumber() {
			return totalNumber;
		}
	}

	public class PunishInfoMap implements Serializable {
		private String cardNo;
		private String illegalTime;
		private String illegalAddress;
		private String punishContent;
		/**
		 * punishMoney and punishScore are Strings too and need converting before arithmetic.
		 */
		private String punishMoney;
		private String punishScore;
		private String foundOrg;

		public String getCardNo() {
			return cardNo;
		}

		public String getIllegalTime() {
			return illegalTime;
		}

		public String getIllegalAddress() {
			return illegalAddress;
		}

		public String getPunishContent() {
			return punishContent;
		}

		public String getPunishMoney() {
			return punishMoney;
		}

		public String getPunishScore() {
			return punishScore;
		}

		public String getFoundOrg() {
			return foundOrg;
		}
	}

	/**
	 * A separate class from SearchSelfVehicleInfoParserBean's DriverInfoMap, with different
	 * fields; the two are not interchangeable.
	 */
	public class DriverInfoMap implements Serializable {
		private String punishedName;
		private String punishedID;

		public String getPunishedName() {
			return punishedName;
		}

		public String getPunishedID() {
			return punishedID;
		}
	}
}
