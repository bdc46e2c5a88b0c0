/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE: posts the envelope over HTTP with its
 * SOAPAction and reads the reply's Body into the envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		call(soapAction, envelope, null);
	}

	/**
	 * The headers argument is ignored and null is always returned here, unlike ksoap2, which sends
	 * the given headers with the request and returns the reply's headers.
	 */
	public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException {
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		OutputStream out = connection.getOutputStream();
		out.write(env.write().getBytes("UTF-8"));
		out.close();
		// a Fault comes with status 500 and its envelope in the error stream
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(in);
			Element body = (Element) document.getDocumentElement()
					.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
			env.read(body);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad SOAP reply", e);
		} finally {
			in.close();
			connection.disconnect();
		}
		return null;
	}
}
