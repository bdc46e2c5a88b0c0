/*
 * Holds a reply whose content is a list of entries with two string fields. Each entry is
 * Serializable and holds its enclosing parser.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;
import java.util.List;

/**
 * 未缴费的处罚决定书列表
 */
public class GetViolationListParserBean extends ElementParserBean {
	private List<Violation> content;

	public List<Violation> getContent() {
		return content;
	}

	public class Violation implements Serializable {
		private String jdsbh;
		private String wfsj;

		public String getJdsbh() {
			return jdsbh;
		}

		public String getWfsj() {
			return wfsj;
		}
	}
}
