/*
 * Static helpers that send requests described by a RequestBean over plain HTTP POST/GET or SOAP,
 * parse the reply with Gson into the bean's parse class, and wrap raw text plus parsed object in a
 * ResultBean. The HTTP methods share the static cookie set by setCookie; the SOAP methods do not
 * send it. The Magento variant keeps a day-scoped session id in the main shared preferences and
 * logs in again when it is missing, from another day, or rejected. The remaining helpers download
 * a file, check connectivity and read SIM/telephony identifiers.
 */
package com.lornera.elementlib.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.elementlib.domain.ResultBean;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ElementNetUtil {
	private static final String TAG = ElementNetUtil.class.getSimpleName();
	/**
	 * Header value sent as "Cookie" by getDataHttpPost and getDataHttpGet; it is empty until
	 * setCookie receives a non-empty id.
	 */
	private static String cookie = "";
	/**
	 * 设置cookie
	 * @param sessionId
	 */
	public static void setCookie(String sessionId) {
		// For example, "abc" becomes "JSESSIONID=abc;", while null or "" resets the header value
		// to an empty string.
		if(sessionId!=null && sessionId.length()>0) {
			cookie = "JSESSIONID="+sessionId+";";
		}else {
			cookie = "";
		}
	}
	/**
	 * 使用postMethod获得String类型的数据信息
	 * @param bean 请求基础对象
	 * @param hostUrl 请求的url，如果传入对象包含请求的url，此参数传null
	 */
	public static ResultBean getDataHttpPost(RequestBean bean, String hostUrl) {
		// Any exception, a non-200 status or a null parse class makes this return null, so callers
		// cannot tell a network failure from an HTTP error.
		try {
			String url;
			if (ElementUtil.isNotNull(hostUrl)) {
				url = hostUrl.concat(bean.getRequestUrl());
			}else {
				url = bean.getRequestUrl();
			}
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			// The JSON content type is set only for the default and JSON types; the form branch
			// relies on UrlEncodedFormEntity to describe its own body.
			if (bean.getHttpType() == ElementComParams.HTTP_TYPE_DEFAULT || bean.getHttpType() == ElementComParams.HTTP_TYPE_POST_JSON) {
				post.addHeader("Content-Type", "application/json");
			}
			post.addHeader("charset", "UTF-8");
			post.addHeader("Cookie", cookie);
			// Both the connect timeout and the read timeout are 100000 ms, that is 100 seconds
			// each.
			client.getParams().setParameter( "http.connection.timeout",
					100000);
			client.getParams()
					.setParameter("http.socket.timeout", 100000);
			LinkedHashMap<String, Object> map = bean.getRequestDataMap();
			// A non-empty data map takes priority, and the bean's prebuilt JSON string is used
			// only when the map is null or empty.
			if (map != null && map.size()>0) {
				switch (bean.getHttpType()) {
				case ElementComParams.HTTP_TYPE_DEFAULT:
				case ElementComParams.HTTP_TYPE_POST_JSON:
					JSONObject json=new JSONObject(map);
					String requestJson = json.toString();
					Log.i(TAG, "请求的url： "+url);
					// When encryption is requested, the whole JSON text is replaced by the
					// CipherTool output before it becomes the body.
					if (bean.isNeedEncrypting()) {
						requestJson = CipherTool.getCipherString(requestJson);
						Log.i(TAG, "requestJson： "+requestJson);
					} else {
						Log.i(TAG, "请求的json： "+requestJson);
					}
					post.setEntity(new StringEntity(requestJson,HTTP.UTF_8));
					break;
				// Form type: every entry becomes a name/value pair in map order, and no encryption
				// is applied here.
				case ElementComParams.HTTP_TYPE_POST_PARAM:
					Log.i(TAG, "请求的url： "+url);
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					for (Entry<String, Object> entry : map.entrySet()) {
						Log.i(TAG, "请求的param key： "+entry.getKey()+"  value: "+entry.getValue());
						// A null value throws on toString, which lands in the catch below and
						// makes the method return null.
						param.add(new BasicNameValuePair(entry.getKey(),entry.getValue().toString()));
					}
					post.setEntity(new UrlEncodedFormEntity(param,HTTP.UTF_8));
					break;
				default:
					break;
				}
			}else if (ElementUtil.isNotNull(bean.getRequestJson())) { //有的请求 是用json拼接的
				String requestJson = bean.getRequestJson();
				Log.i(TAG, "请求的url： "+url);
				if (bean.isNeedEncrypting()) {
					requestJson = CipherTool.getCipherString(requestJson);
					Log.i(TAG, "requestJson： "+requestJson);
				} else {
					Log.i(TAG, "请求的json： "+requestJson);
				}
				post.setEntity(new StringEntity(requestJson,HTTP.UTF_8));
			}
			HttpResponse response = client.execute(post);
			Log.i(TAG,  "response： "+response);
			Log.i(TAG, "返回的StatusCode： "+response.getStatusLine().getStatusCode());
			// The body is read before the status is checked, so error responses are still logged
			// in full.
			String result = EntityUtils.toString(response.getEntity(),HTTP.UTF_8);
			Log.i(TAG, "返回未解密的： "+url+"                              "+ result);
			// Decryption and parsing happen only for a 200 status with a parse class; any other
			// case falls through to return null.
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK 
					&& bean.getParseClass()!=null) {
				//返回的结果为密文，需要进行解密
				if (bean.isNeedEncrypting()) { 
					result = CipherTool.getOriginString(result);
					Log.i(TAG, "对返回的进行解密："+url);
				}
				
				// Gson parses the decrypted text, while ResultBean keeps that same text alongside
				// the parsed object.
				Object obj = new Gson().fromJson(result, bean.getParseClass());
				return new ResultBean(result , obj);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return null;
	}
	
	/**
	 * 使用getMethod获得String类型的数据信息
	 * @param bean 请求基础对象
	 * @param hostUrl 请求的url，如果传入对象包含请求的url，此参数传null
	 */
	public static ResultBean getDataHttpGet(RequestBean bean, String hostUrl) {
		// Same URL rule, cookie, status check, decryption and parsing as getDataHttpPost, but
		// parameters are appended to the URL and no timeouts are set.
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			String url;
			if (ElementUtil.isNotNull(hostUrl)) {
				url = hostUrl.concat(bean.getRequestUrl());
			}else {
				url = bean.getRequestUrl();
			}
			LinkedHashMap<String, Object> map = bean.getRequestDataMap();
			// With a null or empty map the base URL is requested unchanged.
			if (map != null && map.size()>0) {
				StringBuffer urlContext;
				switch (bean.getHttpType()) {
				case ElementComParams.HTTP_TYPE_DEFAULT:
				// Only values are used, as path segments, and keys are ignored: {id=5, name="a b"}
				// gives "/5/a%20b", because URLEncoder's "+" for a space is rewritten to "%20".
				case ElementComParams.HTTP_TYPE_GET_LINE:// 拼接get的路径
					urlContext = new StringBuffer("/");
					for (String key : map.keySet()) {
						urlContext.append(URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8").replace("+", "%20") + "/");
					}
					// Drops the trailing "/" that the loop appends after the last segment.
					urlContext.deleteCharAt(urlContext.length() - 1);
					url += urlContext;
					break;
				// Query string with raw keys and encoded values: {id=5, q="a b"} gives
				// "?id=5&q=a+b", and the trailing "&" is removed afterwards.
				case ElementComParams.HTTP_TYPE_GET_MARK:
					urlContext = new StringBuffer("?");
					for (String key : map.keySet()) {
						urlContext.append(key+"="+URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8")+"&");
					}
					urlContext.deleteCharAt(urlContext.length() - 1);
					url += urlContext;
					break;
				default:
					break;
				}
			}
			HttpGet get = new HttpGet(url);
			get.addHeader("Cookie", cookie);
			Log.i(TAG, "请求的url：  "+ url);
			HttpResponse response = client.execute(get);
			// Unlike the POST method, the body is read only on a 200 status with a parse class, so
			// error bodies are not logged.
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK 
					&& bean.getParseClass() !=null) {
				String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				Log.i(TAG, "返回未解密的： " + result);
				if (bean.isNeedEncrypting()) {//返回的结果为密文，需要进行解密
					result = CipherTool.getOriginString(result);
					Log.i(TAG, "对返回的进行解密："+ url);
				}
				Object obj = new Gson().fromJson(result, bean.getParseClass());
				return new ResultBean(result, obj);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return null;
	}
	
	/**
	 * 使用postMethod获得String类型的数据信息
	 * @param bean 请求基础对象
	 * @param hostUrl 未使用
	 */
	public static ResultBean getDataSoap(RequestBean bean, String hostUrl) {
		// Calls the fixed SOAP method from ElementComParams with three properties: session id, the
		// bean key sent as "routeCode", and the request serialized as JSON text.
		try {
			SoapObject request = new SoapObject(ElementComParams.SOAP_NAMESPACE, ElementComParams.SOAP_METHOD_NAME);
			LinkedHashMap<String, Object> map = bean.getRequestDataMap();
			// Stays empty when neither a map nor a JSON string is present, and an empty "jsonData"
			// is still sent.
			String requestJson = "";
			if (map != null && map.size()>0) {
				JSONObject json=new JSONObject(map);
				requestJson = json.toString();
			}else if (ElementUtil.isNotNull(bean.getRequestJson())) { 
				requestJson = bean.getRequestJson();
			}
			Log.i(TAG, "请求的json： "+requestJson);
			request.addProperty("sessionId", bean.getSessionId());
			request.addProperty("routeCode", bean.getKey());
			request.addProperty("jsonData",requestJson);
			
			// 创建SoapSerializationEnvelope对象，并指明SOAP的版本号，设置对SOAP对象设置
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request); // 设置请求体
			envelope.dotNet=true;

			// 创建HttpTransportSE对象，参数为WebService的URL（wsdl的地址），并调用call()方法
			HttpTransportSE httpTransportSE = new HttpTransportSE("http://www.shop.example/api/v2_soap/");
			// 调用WebService,传入soapAction,envelope
			httpTransportSE.call(ElementComParams.SOAP_ACTION, envelope);
			// The reply is read from the "ProcessRequestResult" property; a null body or empty
			// result yields null. Encryption is not applied on this path.
			SoapObject so = (SoapObject) envelope.bodyIn;
			if (so != null) {
				String result=so.getProperty("ProcessRequestResult").toString();
				Log.i(TAG, "返回的json： "+result);
				if (ElementUtil.isNotNull(result)) {
					Object obj = new Gson().fromJson(result, bean.getParseClass());
					return new ResultBean(result, obj);
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return null;
	}
	
	/**
	 * 使用postMethod获得String类型的数据信息
	 * @param bean 请求基础对象
	 * @param hostUrl 未使用
	 */
	public static ResultBean getDataSoapDirect(RequestBean bean, String hostUrl) {
		// Calls the SOAP operation named by the bean key, sending each map entry directly as a
		// property rather than as JSON.
		try {
			SoapObject request = new SoapObject(ElementComParams.SOAP_NAMESPACE, bean.getKey());
			LinkedHashMap<String, Object> map = bean.getRequestDataMap();
			// A null map throws here, and the catch turns that into a null result.
			for (Entry<String, Object> entry : map.entrySet()) {
				request.addProperty(entry.getKey(),entry.getValue());
			}
			
			// 创建SoapSerializationEnvelope对象，并指明SOAP的版本号，设置对SOAP对象设置
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request); // 设置请求体
			envelope.dotNet=true;

			// 创建HttpTransportSE对象，参数为WebService的URL（wsdl的地址），并调用call()方法
			HttpTransportSE httpTransportSE = new HttpTransportSE("http://www.shop.example/api/v2_soap/");
			// 调用WebService,传入soapAction,envelope
			httpTransportSE.call(ElementComParams.SOAP_NAMESPACE, envelope);
			SoapObject so = (SoapObject) envelope.bodyIn;
			if (so != null) {
				// Only the first property of the response body is taken as the result text.
				String result=so.getProperty(0).toString();
				Log.i(TAG, "返回的json： "+result);
				if (ElementUtil.isNotNull(result)) {
					// Classes are compared by simple name, so a String target returns the raw text
					// unparsed and skips Gson.
					if (bean.getParseClass().getSimpleName().equals(String.class.getSimpleName())) {
						return new ResultBean(result, result);
					}else { 
						Object obj = new Gson().fromJson(result, bean.getParseClass());
						return new ResultBean(result, obj);
					}
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return null;
	}
	
	/**
	 * 使用postMethod获得String类型的数据信息（对magento的wcf和soap协议封装）
	 * @param bean 请求基础对象
	 * @param hostUrl 未使用
	 */
	public static ResultBean getDataSoapMagento(RequestBean bean, String hostUrl) {
		// Returns null only when an error leaves no message; otherwise a failure comes back as a
		// ResultBean holding the message and a null object.
		ResultBean resultBean = null;
		
		try {
			SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			env.dotNet = false;
			env.xsd = SoapSerializationEnvelope.XSD;
			env.enc = SoapSerializationEnvelope.ENC;
			HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.shop.example/api/v2_soap/");
			//得到本地保存的seesionId
			String sessionStr = ElementUtil.getStringFromMainSP(bean.getContext(), ElementComParams.SP_MAIN_SESSION_ID);
			String sessionId = null;
			// A stored session is reused only when its date part matches today's yyyyMMdd text, so
			// cached ids expire at the day boundary.
			String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
			if (ElementUtil.isNotNull(sessionStr)) {
				// The stored format is "<yyyyMMdd>|<sessionId>"; a value without "|" throws on
				// index 1.
				String date = sessionStr.split("\\|")[0];
				if (date.equals(currentDate)) {
					sessionId = sessionStr.split("\\|")[1];
				}
			}
			//本地seesionId无效 需要重新获取
			if (ElementUtil.isNull(sessionId)) {
				SoapObject request = new SoapObject(ElementComParams.SOAP_NAMESPACE, "login");
				request.addProperty("username", "test");
				request.addProperty("apiKey", "YOUR_API_KEY");
				env.setOutputSoapObject(request);
				androidHttpTransport.call("", env, null);
				Object result = env.getResponse();
				Log.i(TAG, "sessionId obtained");
				sessionId = result.toString();
				ElementUtil.saveStringToMainSP(bean.getContext(), ElementComParams.SP_MAIN_SESSION_ID, currentDate+"|"+sessionId);
			}
			// The session id is always sent first, ahead of the properties built from the map.
			SoapObject request = new SoapObject(ElementComParams.SOAP_NAMESPACE, bean.getKey());
			request.addProperty("sessionId", sessionId);
			LinkedHashMap<String, Object> map = bean.getRequestDataMap();
			/**
			 * 遍历map，对象重新封装成soapObject
			 */
			if (map != null) {
				for (Entry<String, Object> entry : map.entrySet()) { //第一层
					// First level is a map, so each of its entries is converted by value type and
					// the result is added under the first-level key.
					if (entry.getValue() instanceof LinkedHashMap<?, ?>) {
						SoapObject soapObject = new SoapObject(ElementComParams.SOAP_NAMESPACE, bean.getKey());
						for (Entry<String, Object> entry1 : ((LinkedHashMap<String, Object>)entry.getValue()).entrySet()) { //第二层
							// Second level is a map: its entries are copied flat, with no deeper
							// conversion.
							if (entry1.getValue() instanceof LinkedHashMap<?, ?>) {
								SoapObject soapObject1 = new SoapObject(ElementComParams.SOAP_NAMESPACE,bean.getKey());
								for (Entry<String, Object> entry2 : ((LinkedHashMap<String, Object>) entry1.getValue()).entrySet()) { //第三层
									soapObject1.addProperty(entry2.getKey(), entry2.getValue());
								}
								soapObject.addProperty(entry1.getKey(), soapObject1);
							}else if (entry1.getValue() instanceof List<?>) {
								List<LinkedHashMap<String, Object>> list = (List<LinkedHashMap<String, Object>>) entry1.getValue();
								if (list != null && list.size()>0) {
									Vector<SoapObject> vector = new Vector<SoapObject>();
									for (LinkedHashMap<String, Object> map2 : list) { //遍历List
										SoapObject soapObject1 = new SoapObject(ElementComParams.SOAP_NAMESPACE,bean.getKey());
										for (Entry<String, Object> entry2 : map2.entrySet()) {
											soapObject1.addProperty(entry2.getKey(), entry2.getValue());
										}
										vector.add(soapObject1);
									}
									soapObject.addProperty(entry1.getKey(), vector);
								}
							}else if (entry1.getValue() instanceof String[]) {
								String[] array = (String[]) entry1.getValue();
								Vector<String> vector = new Vector<String>();
								for (int j = 0; j < array.length; j++) {
									vector.add(array[j]);
								}
								soapObject.addProperty(entry1.getKey(), vector);
							}else {
								soapObject.addProperty(entry1.getKey(), entry1.getValue());
							}
						}
						request.addProperty(entry.getKey(), soapObject);
					}else if (entry.getValue() instanceof List<?>) {
						List<LinkedHashMap<String, Object>> list = (List<LinkedHashMap<String, Object>>) entry.getValue();
						if (list != null && list.size()>0) {
							Vector<SoapObject> vector = new Vector<SoapObject>();
							for (LinkedHashMap<String, Object> map2 : list) { //遍历List
								SoapObject soapObject = new SoapObject(ElementComParams.SOAP_NAMESPACE,bean.getKey());
								for (Entry<String, Object> entry1 : map2.entrySet()) {
									if (entry1.getValue() instanceof LinkedHashMap<?, ?>) {
										SoapObject soapObject1 = new SoapObject(ElementComParams.SOAP_NAMESPACE,bean.getKey());
										for (Entry<String, Object> entry2 : ((LinkedHashMap<String, Object>) entry1.getValue()).entrySet()) {
											soapObject1.addProperty(entry2.getKey(), entry2.getValue());
										}
										soapObject.addProperty(entry1.getKey(), soapObject1);
									}else {
										soapObject.addProperty(entry1.getKey(), entry1.getValue());
									}
								}
								vector.add(soapObject);
							}
							request.addProperty(entry.getKey(), vector);
						}
					}else { //非集合
						// Any other value is added as a plain property.
						request.addProperty(entry.getKey(), entry.getValue());
					}
				}
			}
			env.setOutputSoapObject(request);
			androidHttpTransport.call("", env, null);
			Object result = env.getResponse();
			Log.i(TAG, "result: " + result.toString());
			
			// The first ResultBean field carries the bean's index as text when the index is
			// non-negative, otherwise the response text; the raw response object is the second
			// field.
			resultBean = new ResultBean(bean.getIndex()>=0?bean.getIndex()+"":(result.toString()), result);
		} catch (Exception e) {
			Log.e(TAG, "exception: " + e.getMessage());
			if (e instanceof SoapFault) { // 重新获取sessionId
				// Fault code "5" clears the cached session and calls this method again, which
				// forces a fresh login before the request is repeated.
				if (((SoapFault)e).faultcode.equals("5")) { 
					ElementUtil.removeValueFromMainSP(bean.getContext(),ElementComParams.SP_MAIN_SESSION_ID);
					resultBean = getDataSoapMagento(bean, hostUrl);
				}else {
					// Other SOAP faults return their fault string; an empty fault string leaves
					// the result null.
					if (ElementUtil.isNotNull(((SoapFault)e).faultstring)) {
						resultBean = new ResultBean(((SoapFault)e).faultstring, null);
					}
				}
			}else {
				// Non-SOAP errors return their message, or null when there is no message.
				if (ElementUtil.isNotNull(e.getMessage())) {
					resultBean = new ResultBean(e.getMessage(), null);
				}
			}
		}
		
		return resultBean;
	}
	
	/**
	 * 下载图片
	 * @param context
	 * @param url 图片的网络地址
	 * @param file 本地存储的图片文件对象
	 * @return 下载成功返回文件对象，失败返回null
	 */
	public static File downloadImageFile(Context context, String url, File file) {
		// Returns the same File after a 200 response with a body has been streamed into it. Every
		// other path deletes the file and returns null.
		final DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = null;
		HttpEntity entity = null;
		InputStream conIn = null;
		DataInputStream in = null;
		OutputStream out = null;

		try {
			httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			Log.w(TAG, " downloadImageFile httpResponse --->" + httpResponse);

			// Each failure branch below deletes the partly prepared file and nulls the reference,
			// so the return value signals failure.
			if (httpResponse != null) {
				StatusLine line = httpResponse.getStatusLine();
				Log.w(TAG, " downloadImageFile line --->" + line);

				if (line != null) {

					int responseCode = line.getStatusCode();
					if (responseCode == HttpStatus.SC_OK) {
						entity = httpResponse.getEntity();
						if (entity != null) {
							conIn = entity.getContent();
							in = new DataInputStream(conIn);
							out = new FileOutputStream(file);

							byte[] buffer = new byte[1024];
							int byteread = 0;
							// Copies the body in 1024-byte chunks until read returns -1 at end of
							// stream.
							while ((byteread = in.read(buffer)) != -1) {
								out.write(buffer, 0, byteread);							}
						} else {
							if (file != null) {
								file.delete();
								file = null;
							}
						}
					} else {
						Log.e(TAG, "Server return error, response code = "
								+ responseCode);
						if (file != null) {
							file.delete();
							file = null;
						}
					}
				} else {
					if (file != null) {
						   file.delete();
						   file = null;
					}
					Log.e(TAG, "Server return error, StatusLine  " 
							+ line);
				}
			} else {
				   if (file != null) {
				   file.delete();
				   file = null;
			      }
				Log.e(TAG, "Server return error, httpResponse  " 
						+ httpResponse);
			}

		} catch (Exception e) {
			// On an exception the request is also aborted, so the connection is not reused
			// half-read.
			Log.e(TAG, String.valueOf(e.getMessage()));
			if (file != null) {
				file.delete();
				file = null;
			}
			if (httpGet != null) {
				httpGet.abort();
			}
		} finally{
			// Closes the output first so written bytes are flushed, then the input streams, then
			// consumes the entity to release the connection.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (conIn != null) {
					conIn.close();
				}

				if (entity != null) {
					entity.consumeContent();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only expired connections are closed; the client is not shut down.
			if (httpClient != null) {
				httpClient.getConnectionManager().closeExpiredConnections();
			}
		}

		return file;
	}
	public static boolean hasNetwork(Context context){
		// True only when there is an active network and it reports itself available; no active
		// network gives false.
		ConnectivityManager con=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkinfo = con.getActiveNetworkInfo();
		boolean bool;
		if ((netWorkinfo != null) && (netWorkinfo.isAvailable()))
		{
		    bool = true;
		}else{
		    bool = false;
		}
		return bool;
	}
	/**
	 * 获取IMEI号
	 * @param context
	 * @return IMEI号
	 */
	public static String getImei(Context context) {
		// Returns whatever TelephonyManager reports, which can be null, for example on devices
		// without telephony.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获取imsi号
	 * @param context
	 * @return imsi号
	 */
	public static String getImsi(Context context) {
		// The subscriber id returned here is the input that checkSimOperator matches against
		// prefixes.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
	
	/**
	 * 判断当前手机sim卡运营商
	 * @param context
	 * @return 运营商对应的号码
	 */
	public static String checkSimOperator(Context context) {
		// "10600000002" is returned both when the IMSI is null and when no listed prefix matches,
		// so only the first and third groups ever produce a different number.
		String num = "10600000002";
		String imsi = getImsi(context);
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")||imsi.startsWith("46007")){
				num = "10600000001"; //移动
			} 
			else if (imsi.startsWith("46001")|| imsi.startsWith("46006")){
				num = "10600000002"; //联通
			} 
			else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				num = "10600000003"; //电信
			}
		}else {
			num = "10600000002";//联通
		}
		return num;
	}
	
	/**
	 * 获取手机号
	 * @param context
	 * @return 手机号
	 */
	public static String getSimNum(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns the line number reported by TelephonyManager, which may be null or empty when
		// the SIM does not expose it.
		return manager.getLine1Number();
	}
}
