/*
 * Holds a reply whose content is a list of entries with the same two fields as
 * GetViolationListParserBean's Violation, but these entries are not Serializable.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

/**
 * 在线缴费的违法列表
 */
public class IellageInfoOnlineParser extends ElementParserBean {
	private List<IellageInfoOnlineContent> content;

	public List<IellageInfoOnlineContent> getContent() {
		return content;
	}

	public class IellageInfoOnlineContent {
		private String wfsj;
		private String jdsbh;

		public String getWfsj() {
			return wfsj;
		}

		public String getJdsbh() {
			return jdsbh;
		}
	}
}
