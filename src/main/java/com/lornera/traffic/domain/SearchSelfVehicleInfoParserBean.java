/*
 * Holds a reply nested several levels deep: content holds a DriverInfoMap with four strings and a
 * ViolationInfoMap. The ViolationInfoMap holds punishInfoList, a list of punishInfo entries with
 * five strings. Any level may be null, so callers check each step before reading the list.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆违法查询结果：车辆信息与未处理的违法记录
 */
public class SearchSelfVehicleInfoParserBean extends ElementParserBean {
	private SearchSelfVehicleInfo content;

	public SearchSelfVehicleInfo getContent() {
		return content;
	}

	public class SearchSelfVehicleInfo implements Serializable {
		private DriverInfoMap driverInfoMap;
		private ViolationInfoMap violationInfoMap;

		public DriverInfoMap getDriverInfoMap() {
			return driverInfoMap;
		}

		public ViolationInfoMap getViolationInfoMap() {
			return violationInfoMap;
		}
	}

	public class DriverInfoMap implements Serializable {
		private String cardNo;
		private String color;
		/**
		 * rownum is a String, not a number.
		 */
		private String rownum;
		private String status;

		public String getCardNo() {
			return cardNo;
		}

		public String getColor() {
			return color;
		}

		public String getRownum() {
			return rownum;
		}

		public String getStatus() {
			return status;
		}
	}

	public class ViolationInfoMap implements Serializable {
		/**
		 * May be null or empty; callers treat both as having no entries.
		 */
		private List<punishInfo> punishInfoList;

		public List<punishInfo> getPunishInfoList() {
			return punishInfoList;
		}
	}

	/**
	 * Its name starts lower-case, unlike the other inner classes; references must use punishInfo
	 * as written.
	 */
	public class punishInfo implements Serializable {
		private String serialNo;
		private String illegalTime;
		private String punishMoney;
		private String punishScore;
		private String punishContent;

		public String getSerialNo() {
			return serialNo;
		}

		public String getIllegalTime() {
			return illegalTime;
		}

		public String getPunishMoney() {
			return punishMoney;
		}

		public String getPunishScore() {
			return punishScore;
		}

		public String getPunishContent() {
			return punishContent;
		}
	}
}
