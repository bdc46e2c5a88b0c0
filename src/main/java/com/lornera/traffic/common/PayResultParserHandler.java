/*
 * SAX handler that pulls the text of the respCode and respDesc elements out of a result document.
 * startElement raises a flag for the tracked element, and characters appends text only while a
 * flag is up. endElement copies the buffer into the matching field and empties it. Run the handler
 * through a parser, then read the getters; each stays null if its element never appears.
 */
package com.lornera.traffic.common;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @ClassName: PayResultParserHandler
 * @Description: 解析充值中心的返回值
 */
public class PayResultParserHandler extends DefaultHandler {
	private final static String TAG = PayResultParserHandler.class
			.getSimpleName();
	// 响应值
	private final String PARAM_RESP_CODE = "respCode";
	// 响应描述
	private final String PARAM_RESP_DESC = "respDesc";

	private String respCode;
	private String respDesc;
	private boolean inRespCode = false;
	private boolean inRespDesc = false;
	/**
	 * One buffer serves both elements, and it is emptied on every closing tag, whether tracked or
	 * not.
	 */
	private StringBuffer buf = new StringBuffer();
	
	public PayResultParserHandler() {
		super();
	}
	
	public String getRespCode() {
		return respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A parser may split the text of one element over several calls, so text is appended here
		// rather than assigned.
		if (inRespCode || inRespDesc) {
			buf.append(ch, start, length);
		}
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Matches on localName, which a SAX parser fills only when namespace processing is on;
		// otherwise localName is empty and neither field is ever set.
		if (localName.equals(PARAM_RESP_CODE)) {
			inRespCode = true;
		} else if (localName.equals(PARAM_RESP_DESC)) {
			inRespDesc = true;
		} 
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals(PARAM_RESP_CODE)) {
			inRespCode = false;
			// For <respCode>abc</respCode> the buffer holds abc at this point, so respCode becomes
			// "abc".
			respCode = buf.toString();
		} else if (localName.equals(PARAM_RESP_DESC)) {
			inRespDesc = false;
			respDesc = buf.toString();
		}
		buf.setLength(0);
	}
}
