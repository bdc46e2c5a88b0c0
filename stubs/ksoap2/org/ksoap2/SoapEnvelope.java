/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope, which no registry reachable here serves.
 * Only the members that com.lornera.elementlib.common.ElementNetUtil uses, written from those calls.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** The reply's body element: a SoapObject, or the SoapFault of a Fault reply. */
	public Object bodyIn;
	/** The request's body element. */
	public Object bodyOut;
	public String enc = ENC;
	public String xsd = XSD;
	public int version;

	/**
	 * Only stores the version; ksoap2 also picks its namespaces from it.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
