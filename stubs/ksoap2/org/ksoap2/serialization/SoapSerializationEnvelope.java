/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes the request as a
 * SOAP 1.1 envelope and reads the reply body back into SoapObjects and text.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET style: the properties are written in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The reply's first property; the SoapFault of a Fault reply is thrown. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	public String write() {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\" xmlns:i=\"").append(XSI)
				.append("\" xmlns:d=\"").append(xsd).append("\" xmlns:c=\"").append(enc).append("\"><v:Body>");
		xml.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(body.getNamespace()).append("\">");
		writeProperties(xml, body, dotNet ? " xmlns=\"" + body.getNamespace() + "\"" : "");
		xml.append("</n0:").append(body.getName()).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	private void writeProperties(StringBuilder xml, SoapObject object, String ns) {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			writeValue(xml, object.getPropertyName(i), object.getProperty(i), ns);
		}
	}

	private void writeValue(StringBuilder xml, String name, Object value, String ns) {
		xml.append("<").append(name).append(ns);
		if (value == null) {
			xml.append(" i:nil=\"true\"/>");
			return;
		}
		xml.append(">");
		if (value instanceof SoapObject) {
			writeProperties(xml, (SoapObject) value, ns);
		} else if (value instanceof Vector) {
			for (Object item : (Vector<?>) value) {
				writeValue(xml, "item", item, ns);
			}
		} else {
			xml.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		xml.append("</").append(name).append(">");
	}

	/** Reads the Body's element: a Fault becomes a SoapFault, anything else a SoapObject. */
	public void read(Element body) {
		Element first = firstElement(body);
		if ("Fault".equals(first.getLocalName())) {
			bodyIn = new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"));
		} else {
			bodyIn = readValue(first);
		}
	}

	private Object readValue(Element element) {
		if (firstElement(element) == null) {
			// A leaf element is read here as its plain text String, and one marked i:nil="true" as
			// an empty string; ksoap2 instead gives a SoapPrimitive for untyped text and null for
			// a nil element.
			return element.getTextContent();
		}
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				object.addProperty(n.getLocalName(), readValue((Element) n));
			}
		}
		return object;
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String childText(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName())) {
				return n.getTextContent().trim();
			}
		}
		return null;
	}
}
