/*
 * Drives ServerDataManager against the local backend port. Its progress listener and network
 * listener both append to events, so each test can assert the exact sequence of dialog and network
 * calls. Requests are built by bean() from alternating keys and values and sent through send(),
 * which turns the asynchronous callback into a blocking call. The tests cover the POST and GET
 * forms, an encrypted JSON request, the no-network path and the SOAP variants. tearDown clears the
 * proxy properties and the cookie that some tests set, so later tests start without either.
 */
package com.lornera.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lornera.elementlib.common.ElementComParams;
import com.lornera.elementlib.common.ElementNetUtil;
import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.traffic.domain.AddUserBen;
import com.lornera.traffic.domain.GetViolationDetailParserBean;
import com.lornera.traffic.domain.SearchDriverInfoParserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

/** The element library's ServerDataManager as any caller uses it, over HTTP and SOAP. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
	/**
	 * Both listeners append here in call order.
	 */
	private final List<String> events = new ArrayList<String>();
	private ServerDataManager manager;

	@Before
	public void setUp() throws Exception {
		Host.start();
		manager = new ServerDataManager(Host.app(), "http://localhost:" + backend.BackendServer.PORT + "/", new ProgressDialogListener() {
			@Override
			public void show(String tipMessage) {
				events.add("show " + tipMessage);
			}

			@Override
			public void dismiss() {
				events.add("dismiss");
			}
		}, new NetConnectListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure() {
				events.add("no network");
			}
		});
	}

	@After
	public void tearDown() {
		// The SOAP test sets these; clearing them keeps later tests from going through the proxy.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		ElementNetUtil.setCookie(null);
	}

	/**
	 * keysAndValues alternates key and value, and the LinkedHashMap keeps them in the given order.
	 * An odd count throws on the missing value.
	 */
	private static RequestBean bean(String url, int httpType, Class<?> parseClass, Object... keysAndValues) {
		RequestBean bean = new RequestBean();
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		bean.setContext(Host.app());
		bean.setRequestUrl(url);
		bean.setKey(url);
		bean.setHttpType(httpType);
		bean.setRequestDataMap(map);
		bean.setParseClass(parseClass);
		return bean;
	}

	private static RequestBean driver(int httpType) {
		return bean("searchDriverInfo", httpType, SearchDriverInfoParserBean.class, "jdbh", Host.ZHANG[2], "zjhm", Host.ZHANG[1]);
	}

	/** Sends a request and waits until its callback has run: the parsed object and the JSON. */
	private static Object[] send(Consumer<DataCallback<Object>> request) {
		// The slots hold the parsed object, the JSON text and the network flag.
		Object[] reply = new Object[3];
		request.accept((object, json, hasNetwork) -> {
			reply[0] = object;
			reply[1] = json;
			reply[2] = hasNetwork;
		});
		// The wait is on the network flag because the parsed object can be null for a refused
		// request, while the boxed flag is set whenever the callback has run.
		Host.await(() -> reply[2] != null);
		return reply;
	}

	private static String name(Object[] reply) {
		return ((SearchDriverInfoParserBean) reply[0]).getContent().getXm();
	}

	@Test
	public void everyHttpFormReachesTheBackendAndIsParsed() {
		ElementNetUtil.setCookie("S1");
		for (int type : new int[] { ElementComParams.HTTP_TYPE_DEFAULT, ElementComParams.HTTP_TYPE_POST_PARAM }) {
			// Both POST forms must reach searchDriverInfo and parse the driver's name.
			assertEquals("POST type " + type, "张伟", name(send(cb -> manager.getDataFromServer(driver(type), cb, false))));
		}
		// The backend keeps the latest request's Cookie header, and the cookie set above must
		// arrive in exactly this form.
		assertEquals("JSESSIONID=S1;", Host.backend.lastCookie);
		for (int type : new int[] { ElementComParams.HTTP_TYPE_GET_LINE, ElementComParams.HTTP_TYPE_GET_MARK }) {
			Object[] reply = send(cb -> manager.getDataFromServerHttpGet(bean("getViolationDetail", type, GetViolationDetailParserBean.class,
					"jdsbh", "120101100012346"), cb, false));
			// Both GET forms must reach getViolationDetail and give the decision's fine.
			assertEquals("GET type " + type, "5000", ((GetViolationDetailParserBean) reply[0]).getContent().getFkje());
		}
		assertEquals("show 请稍候...", events.get(0));
		assertEquals("dismiss", events.get(1));
		// Four requests, each with one show and one dismiss, give eight events.
		assertEquals(8, events.size());

		Object[] user = send(cb -> manager.getDataFromServerHttpGet(bean("submitUserInfo", ElementComParams.HTTP_TYPE_GET_MARK,
				AddUserBen.class, "telephone", Host.PHONE, "name", "Li Na"), cb, false));
		// A value containing a space must come back intact, after the backend's URLDecoder has
		// decoded the query.
		assertEquals("a query value is encoded", "Li Na", ((AddUserBen) user[0]).getContent().getNAME());
	}

	@Test
	public void anEncryptedRequestAndReply() {
		RequestBean bean = driver(ElementComParams.HTTP_TYPE_POST_JSON);
		// The backend treats a body that does not start with a brace as encrypted, decrypts it
		// with CipherTool and encrypts its reply the same way.
		bean.setNeedEncrypting(true);
		Object[] reply = send(cb -> manager.getDataFromServer(bean, cb, true));
		assertEquals("张伟", name(reply));
		// The JSON handed to the callback must already be decrypted.
		assertTrue(((String) reply[1]).startsWith("{\"errorCode\":0"));
		assertTrue("silent: no progress dialog", events.isEmpty());
		// No log message may contain the ID number sent in the request.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse("logged in plain text: " + item.msg, item.msg.contains(Host.ZHANG[1]));
		}
	}

	@Test
	public void withoutANetworkTheListenerIsCalled() {
		Host.network(false);
		// The callback would add "callback" if it ran; the exact list below shows that it never
		// does.
		manager.getDataFromServer(driver(0), (object, json, hasNetwork) -> events.add("callback"), false);
		Host.await(() -> events.contains("no network"));
		assertEquals("[show 请稍候..., dismiss, no network]", events.toString());
	}

	@Test
	public void soapRequestsInEachForm() {
		// The SOAP calls are expected to reach the local backend through these proxy settings. The
		// backend treats a text/xml content type as SOAP.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(backend.BackendServer.PORT));
		assertEquals("张伟", name(send(cb -> manager.getDataFromServerSoap(driver(0), cb, true))));
		assertEquals("张伟", name(send(cb -> manager.getDataFromServerSoapDirect(driver(0), cb, true))));
		// With String as the parse class, the callback gets the raw JSON text.
		Object[] text = send(cb -> manager.getDataFromServerSoapDirect(bean("searchDriverInfo", 0, String.class,
				"jdbh", Host.ZHANG[2], "zjhm", Host.ZHANG[1]), cb, true));
		assertTrue(((String) text[0]).contains("\"xm\":\"张伟\""));

		// Magento style: a session kept for the day, renewed after fault code 5
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// A session stamped today but unknown to the backend draws fault code 5. The manager must
		// then log in again and store a new session under today's prefix.
		ElementUtil.saveStringToMainSP(Host.app(), "SP_MAIN_SESSION_ID", today + "|expired");
		Object[] magento = send(cb -> manager.getDataFromServerSoapMagento(driver(0), cb, true));
		assertTrue(((String) magento[0]).contains("\"xm\":\"张伟\""));
		String session = ElementUtil.getStringFromMainSP(Host.app(), "SP_MAIN_SESSION_ID");
		assertTrue(session.startsWith(today + "|") && !session.endsWith("|expired"));
		// The backend turns this route's refusal into fault code 1 carrying the route's message.
		// That message arrives in the JSON slot while the object is null, and a fault other than 5
		// must not replace the session.
		Object[] refused = send(cb -> manager.getDataFromServerSoapMagento(bean("searchDriverInfo", 0, String.class,
				"jdbh", "0", "zjhm", "0"), cb, true));
		assertNull(refused[0]);
		assertEquals("没有查到该驾驶人信息，请核对身份证号和驾档编号", refused[1]);
		assertEquals("the session is kept", session, ElementUtil.getStringFromMainSP(Host.app(), "SP_MAIN_SESSION_ID"));
	}
}
