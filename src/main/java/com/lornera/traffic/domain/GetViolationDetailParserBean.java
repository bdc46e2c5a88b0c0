/*
 * Holds a reply whose content is one object with eleven string fields, read through getters only.
 * Every value arrives as a String, so any amount needs converting before arithmetic. content stays
 * null until filled.
 */
package com.lornera.traffic.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;

/**
 * 处罚决定书详情，金额单位为分
 */
public class GetViolationDetailParserBean extends ElementParserBean {
	private ViolationDetail content;

	public ViolationDetail getContent() {
		return content;
	}

	public class ViolationDetail implements Serializable {
		private String wfsj;
		private String wfdd;
		private String fkje;
		private String znj;
		private String wfqj1;
		private String wfjfs1;
		private String total;
		private String dsr;
		private String dabh;
		private String jdsbh;
		private String fxjg;

		public String getWfsj() {
			return wfsj;
		}

		public String getWfdd() {
			return wfdd;
		}

		public String getFkje() {
			return fkje;
		}

		public String getZnj() {
			return znj;
		}

		public String getWfqj1() {
			return wfqj1;
		}

		public String getWfjfs1() {
			return wfjfs1;
		}

		public String getTotal() {
			return total;
		}

		public String getDsr() {
			return dsr;
		}

		public String getDabh() {
			return dabh;
		}

		public String getJdsbh() {
			return jdsbh;
		}

		public String getFxjg() {
			return fxjg;
		}
	}
}
