/*
 * Backend stand-in. The traffic police payment backend that the app asks at R.string.host_url can't
 * be had here, so this small HTTP server on localhost answers every request the app sends, and
 * elementlib's SOAP calls, computing each answer from the request and the data file
 * stubs/backend/data.json (drivers, vehicles, surveillance records, decisions). Users, orders and
 * bound accounts it keeps in memory as requests make them. Replies are
 * {"errorCode":0,"errorMessage":"...","content":...}; what it can't satisfy gets a non-zero errorCode
 * and a message saying why.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornera.elementlib.common.CipherTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public class BackendServer {
	/** The port of R.string.host_url. */
	public static final int PORT = 18080;
	private static final String DATA_FILE = "stubs/backend/data.json";
	private static final Map<String, List<String>> PATH_ARGS = new HashMap<String, List<String>>();
	/** Kinds of bound account, by the suffix of their routes, and the fields a request must carry. */
	private static final Map<String, List<String>> ACCOUNT_FIELDS = new HashMap<String, List<String>>();
	private static BackendServer instance;

	static {
		PATH_ARGS.put("getViolationDetail", Arrays.asList("jdsbh"));
		PATH_ARGS.put("getOrderStatus", Arrays.asList("orderId", "fxjg"));
		PATH_ARGS.put("getOrderList", Arrays.asList("userId", "page", "pageSize"));
		PATH_ARGS.put("getOrderDetail", Arrays.asList("orderId", "orderType"));
		ACCOUNT_FIELDS.put("AccountOnline", Arrays.asList("userName", "cardNum", "driverNum"));
		ACCOUNT_FIELDS.put("Account", Arrays.asList("userNum", "userName"));
		ACCOUNT_FIELDS.put("AccountSelfRuling", Arrays.asList("userName", "cardNum", "hphm", "clsbdh"));
		ACCOUNT_FIELDS.put("TVAccount", Arrays.asList("userName", "userNumber", "accountNumber"));
		ACCOUNT_FIELDS.put("TELAccount", Arrays.asList("telephone"));
		ACCOUNT_FIELDS.put("CardAccount", Arrays.asList("telephone", "cardNumber"));
		for (String kind : ACCOUNT_FIELDS.keySet()) {
			PATH_ARGS.put("get" + kind + "List", Arrays.asList("userId", "page", "pageSize"));
			PATH_ARGS.put("del" + kind + "Info", Arrays.asList("accountId"));
		}
	}

	private final Gson gson = new Gson();
	private JsonObject data;
	private List<JsonObject> users;
	private List<JsonObject> orders;
	private List<JsonObject> accounts;
	private Set<String> sessions;
	/** Ids go on rising across resets, so that an id a screen still holds never names a new thing. */
	private int nextId = 1;
	/** The Cookie header of the latest request. */
	public volatile String lastCookie;

	/** Starts the server once, on localhost:PORT, and returns it. */
	public static synchronized BackendServer start() throws Exception {
		if (instance == null) {
			instance = new BackendServer();
			instance.reset();
			HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
			server.createContext("/", instance::handle);
			server.start();
		}
		return instance;
	}

	/** Reloads the data file and forgets the users, orders, accounts and sessions made so far. */
	public synchronized void reset() throws Exception {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
		users = new ArrayList<JsonObject>();
		orders = new ArrayList<JsonObject>();
		accounts = new ArrayList<JsonObject>();
		sessions = new HashSet<String>();
	}

	private void handle(HttpExchange exchange) {
		try {
			lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
			String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (type.startsWith("text/xml")) {
				soap(exchange, body);
				return;
			}
			String[] path = exchange.getRequestURI().getRawPath().replaceFirst("^/", "").split("/");
			JsonObject args = new JsonObject();
			boolean encrypted = false;
			if ("GET".equals(exchange.getRequestMethod())) {
				List<String> names = PATH_ARGS.get(path[0]);
				for (int i = 1; names != null && i < path.length && i <= names.size(); i++) {
					args.addProperty(names.get(i - 1), decode(path[i]));
				}
				readForm(exchange.getRequestURI().getRawQuery(), args);
			} else if (type.startsWith("application/x-www-form-urlencoded")) {
				readForm(body, args);
			} else if (!body.isEmpty()) {
				encrypted = !body.trim().startsWith("{");
				args = JsonParser.parseString(encrypted ? CipherTool.getOriginString(body) : body).getAsJsonObject();
			}
			String reply = gson.toJson(call(path[0], args));
			send(exchange, 200, "application/json;charset=utf-8", encrypted ? CipherTool.getCipherString(reply) : reply);
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	private static void readForm(String form, JsonObject args) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			args.addProperty(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
		}
	}

	private static String decode(String text) throws Exception {
		return URLDecoder.decode(text, "UTF-8");
	}

	private static void send(HttpExchange exchange, int status, String type, String text) {
		try {
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- replies

	private static JsonObject ok(String message, Object content) {
		JsonObject reply = new JsonObject();
		reply.addProperty("errorCode", 0);
		reply.addProperty("errorMessage", message);
		if (content != null) {
			reply.add("content", new Gson().toJsonTree(content));
		}
		return reply;
	}

	private static JsonObject error(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("errorCode", 1);
		reply.addProperty("errorMessage", message);
		return reply;
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static int i(JsonObject o, String key, int otherwise) {
		try {
			return (int) Double.parseDouble(s(o, key));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static JsonObject obj(String... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < keysAndValues.length; k += 2) {
			o.addProperty(keysAndValues[k], keysAndValues[k + 1]);
		}
		return o;
	}

	private static String yuan(String fen) {
		return String.format("%.2f", Integer.parseInt(fen) / 100.0);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static int pageSize(JsonObject args) {
		return Math.max(1, i(args, "pageSize", 10));
	}

	private static int pageCount(List<?> all, JsonObject args) {
		return (all.size() + pageSize(args) - 1) / pageSize(args);
	}

	private static <T> List<T> page(List<T> all, JsonObject args) {
		int size = pageSize(args);
		int from = Math.max(0, (i(args, "page", 1) - 1) * size);
		return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
	}

	// ---------------------------------------------------------------- data

	private List<JsonObject> table(String name) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(name)) {
			rows.add(e.getAsJsonObject());
		}
		return rows;
	}

	private JsonObject find(List<JsonObject> rows, String... keysAndValues) {
		for (JsonObject row : rows) {
			boolean all = true;
			for (int k = 0; k < keysAndValues.length; k += 2) {
				all &= s(row, keysAndValues[k]).equals(keysAndValues[k + 1]);
			}
			if (all) {
				return row;
			}
		}
		return null;
	}

	/** The vehicle with that plate whose frame number ends with the characters sent. */
	private JsonObject vehicle(String hphm, String clsbdh) {
		JsonObject v = find(table("vehicles"), "hphm", hphm);
		return v != null && !clsbdh.isEmpty() && s(v, "clsbdh").endsWith(clsbdh) ? v : null;
	}

	private List<JsonObject> openRecords(String hphm) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : table("records")) {
			if (s(r, "hphm").equals(hphm) && !r.has("handled")) {
				rows.add(r);
			}
		}
		return rows;
	}

	/** The unpaid decisions of the driver with that ID number and archive number. */
	private JsonObject unpaidDecisions(String zjhm, String dabh) {
		if (find(table("drivers"), "dabh", dabh, "zjhm", zjhm) == null) {
			return error("没有查到该驾驶人信息");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject d : table("decisions")) {
			if (s(d, "zjhm").equals(zjhm) && !d.has("paid")) {
				rows.add(obj("jdsbh", s(d, "jdsbh"), "wfsj", s(d, "wfsj")));
			}
		}
		return ok("查询成功", rows);
	}

	private JsonObject user(String userId) {
		return find(users, "USER_ID", userId);
	}

	/** Marks an order paid, and its decision with it: what the payment plug-in reports. */
	public synchronized void pay(String orderId) {
		JsonObject order = find(orders, "ORDER_ID", orderId);
		order.addProperty("ORDER_STATUS", 1);
		find(table("decisions"), "jdsbh", s(order, "jdsbh")).addProperty("paid", true);
	}

	// ---------------------------------------------------------------- routes

	/** Answers one request of the route with its values. */
	public synchronized JsonObject call(String route, JsonObject a) {
		switch (route) {
		case "submitUserInfo": {
			if (!s(a, "telephone").matches("\\d{11}")) {
				return error("手机号码应为11位数字");
			}
			JsonObject u = find(users, "TELEPHONE", s(a, "telephone"));
			if (u == null) {
				u = obj("TELEPHONE", s(a, "telephone"));
				u.addProperty("USER_ID", nextId++);
				u.addProperty("MER_ID", i(a, "companyId", 0));
				users.add(u);
			}
			u.addProperty("NAME", s(a, "name"));
			u.addProperty("CARD_NUMBER", s(a, "cardNumber"));
			u.addProperty("JDBH", s(a, "jdbh"));
			return ok("登录成功", u);
		}
		case "searchDriverInfo": {
			JsonObject d = find(table("drivers"), "dabh", s(a, "jdbh"), "zjhm", s(a, "zjhm"));
			return d == null ? error("没有查到该驾驶人信息，请核对身份证号和驾档编号") : ok("查询成功", d);
		}
		case "getViolationList":
			return unpaidDecisions(s(a, "zjhm"), s(a, "jdbh"));
		case "getViolationDetail": {
			JsonObject d = find(table("decisions"), "jdsbh", s(a, "jdsbh"));
			if (d == null) {
				return error("没有该处罚决定书：" + s(a, "jdsbh"));
			}
			JsonObject driver = find(table("drivers"), "zjhm", s(d, "zjhm"));
			JsonObject c = obj("jdsbh", s(d, "jdsbh"), "wfsj", s(d, "wfsj"), "wfdd", s(d, "wfdd"), "fkje", s(d, "fkje"),
					"znj", s(d, "znj"), "wfqj1", s(d, "wfqj1"), "wfjfs1", s(d, "wfjfs1"), "dsr", s(driver, "xm"),
					"dabh", s(driver, "dabh"), "fxjg", s(d, "fxjg"));
			c.addProperty("total", yuan(String.valueOf(Integer.parseInt(s(d, "fkje")) + Integer.parseInt(s(d, "znj")))));
			return ok("查询成功", c);
		}
		case "generateTMOrder": {
			JsonObject d = find(table("decisions"), "jdsbh", s(a, "jdsbh"));
			if (user(s(a, "userId")) == null) {
				return error("用户不存在，请重新登录");
			}
			if (d == null || d.has("paid")) {
				return error("该决定书不存在或已缴款");
			}
			int id = nextId++;
			JsonObject order = obj("jdsbh", s(d, "jdsbh"), "userId", s(a, "userId"), "ORDER_TIMES", now(),
					"DRIVE_NUMBER", s(a, "jdbh"), "ORDER_MONEY", String.format("%.2f", Double.parseDouble(s(a, "tmAmount"))));
			order.addProperty("ORDER_ID", id);
			order.addProperty("ORDER_TYPE", i(a, "orderType", 1));
			order.addProperty("ORDER_STATUS", 0);
			orders.add(order);
			String shopNo = s(data.getAsJsonObject("shop"), "shopNo");
			return ok("下单成功", obj("orderId", String.valueOf(id), "mer_sign", Integer.toHexString((shopNo + id).hashCode()),
					"chr_code", "CHR" + id, "trans_id", "T" + System.currentTimeMillis() + id, "shop_no", shopNo));
		}
		case "getOrderStatus": {
			JsonObject order = find(orders, "ORDER_ID", s(a, "orderId"));
			if (order == null) {
				return error("订单不存在");
			}
			return i(order, "ORDER_STATUS", 0) == 1 ? ok("支付成功", null) : error("订单尚未支付");
		}
		case "searchSelfDriverInfo": {
			JsonObject v = vehicle(s(a, "hphm"), s(a, "clsbdh"));
			if (v == null || !s(v, "owner").equals(s(a, "zjhm"))) {
				return error("号牌号码、车架号与证件号码不符");
			}
			JsonObject d = find(table("drivers"), "zjhm", s(v, "owner"));
			return ok("查询成功", obj("punishedName", s(d, "xm"), "punishedID", s(d, "zjhm"), "archivesNo", s(d, "dabh"),
					"status", s(d, "status"), "totalScore", s(d, "totalScore")));
		}
		case "searchSelfVehicleInfo": {
			JsonObject v = vehicle(s(a, "hphm"), s(a, "clsbdh"));
			if (v == null) {
				return error("没有查到该车辆");
			}
			List<JsonObject> records = openRecords(s(v, "hphm"));
			JsonArray list = new JsonArray();
			for (JsonObject r : page(records, a)) {
				list.add(obj("serialNo", s(r, "serialNo"), "illegalTime", s(r, "illegalTime"), "punishMoney", s(r, "punishMoney"),
						"punishScore", s(r, "punishScore"), "punishContent", s(r, "punishContent")));
			}
			JsonObject violations = new JsonObject();
			violations.add("punishInfoList", list);
			JsonObject c = new JsonObject();
			c.add("driverInfoMap", obj("cardNo", s(v, "hphm"), "color", s(v, "color"), "rownum", String.valueOf(records.size()),
					"status", s(v, "status")));
			c.add("violationInfoMap", violations);
			return ok("查询成功", c);
		}
		case "getPunishDetail": {
			JsonObject r = find(table("records"), "serialNo", s(a, "xh"));
			JsonObject d = find(table("drivers"), "dabh", s(a, "jdbh"));
			if (r == null || d == null) {
				return error("没有该违法记录或驾驶人");
			}
			JsonObject c = new JsonObject();
			c.add("punishInfoMap", obj("cardNo", s(r, "hphm"), "illegalTime", s(r, "illegalTime"), "illegalAddress",
					s(r, "illegalAddress"), "punishContent", s(r, "punishContent"), "punishMoney", s(r, "punishMoney"),
					"punishScore", s(r, "punishScore"), "foundOrg", s(r, "foundOrgName")));
			c.add("driverInfoMap", obj("punishedName", s(d, "xm"), "punishedID", s(d, "zjhm")));
			c.addProperty("totalNumber", s(d, "totalScore"));
			return ok("查询成功", c);
		}
		case "acceptPunishDetail": {
			JsonObject r = find(table("records"), "serialNo", s(a, "xh"));
			JsonObject d = find(table("drivers"), "dabh", s(a, "jdbh"));
			if (r == null || r.has("handled") || d == null) {
				return error("该违法记录不存在或已处理");
			}
			r.addProperty("handled", true);
			String jdsbh = "1201019" + String.format("%08d", nextId++);
			String judgeTime = now();
			data.getAsJsonArray("decisions").add(obj("jdsbh", jdsbh, "zjhm", s(d, "zjhm"), "wfsj", s(r, "illegalTime"),
					"wfdd", s(r, "illegalAddress"), "wfqj1", s(r, "punishContent"), "fkje", s(r, "punishMoney"), "znj", "0",
					"wfjfs1", s(r, "punishScore"), "fxjg", s(r, "foundOrg"), "fxjgmc", s(r, "foundOrgName")));
			return ok("受理成功", obj("punishSheetNo", jdsbh, "judgeTime", judgeTime, "cardNo", s(r, "hphm"),
					"illegalTime", s(r, "illegalTime"), "illegalAddress", s(r, "illegalAddress"), "punishContent",
					s(r, "punishContent"), "punishScore", s(r, "punishScore"), "punishMoney", s(r, "punishMoney"),
					"foundOrg", s(r, "foundOrg"), "foundOrgName", s(r, "foundOrgName"), "archivesNo", s(d, "dabh")));
		}
		case "checkUserIllegal": {
			JsonObject d = find(table("drivers"), "zjhm", s(a, "cardNum"), "dabh", s(a, "driverNum"));
			JsonObject v = vehicle(s(a, "hphm"), s(a, "clsbdh"));
			if (d == null || v == null || !s(v, "owner").equals(s(d, "zjhm"))) {
				return error("身份证号、驾档编号、号牌号码与车架号不符");
			}
			return ok("查询成功", obj("CARD_NUMBER", s(d, "zjhm"), "DRIVER_NUMBER", s(d, "dabh"), "ACCOUNT_HPHM", s(v, "hphm"),
					"ACCOUNT_CLSBDH", s(a, "clsbdh")));
		}
		case "getOnlineIllegalList":
			return unpaidDecisions(s(a, "cardNum"), s(a, "driverNum"));
		case "getSelfRulingIllegalList": {
			JsonObject v = vehicle(s(a, "hphm"), s(a, "clsbdh"));
			if (v == null || !s(v, "owner").equals(s(a, "cardNum"))) {
				return error("号牌号码、车架号与证件号码不符");
			}
			List<JsonObject> records = openRecords(s(v, "hphm"));
			JsonArray list = new JsonArray();
			for (JsonObject r : page(records, a)) {
				JsonObject row = obj("cardNo", s(r, "hphm"), "serialNo", s(r, "serialNo"), "punishMoney", s(r, "punishMoney"),
						"illegalTime", s(r, "illegalTime"), "punishScore", s(r, "punishScore"), "foundOrg", s(r, "foundOrg"),
						"illegalAddress", s(r, "illegalAddress"), "punishContent", s(r, "punishContent"));
				list.add(row);
			}
			JsonObject c = new JsonObject();
			c.addProperty("pageCount", pageCount(records, a));
			c.addProperty("count", records.size());
			c.addProperty("pageNo", i(a, "page", 1));
			c.add("punishInfoList", list);
			return ok("查询成功", c);
		}
		case "getOrderList": {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject o : orders) {
				if (s(o, "userId").equals(s(a, "userId"))) {
					mine.add(0, o);
				}
			}
			JsonObject reply = ok("查询成功", page(mine, a));
			reply.addProperty("pages", pageCount(mine, a));
			return reply;
		}
		case "getOrderDetail": {
			JsonObject o = find(orders, "ORDER_ID", s(a, "orderId"));
			if (o == null) {
				return error("订单不存在");
			}
			JsonObject d = find(table("decisions"), "jdsbh", s(o, "jdsbh"));
			JsonObject driver = find(table("drivers"), "zjhm", s(d, "zjhm"));
			return ok("查询成功", obj("ORDER_NUMBER", s(o, "ORDER_ID"), "ORDER_TIMES", s(o, "ORDER_TIMES"),
					"ORDER_MONEY", s(o, "ORDER_MONEY"), "name", s(driver, "xm"), "DRIVE_NUMBER", s(o, "DRIVE_NUMBER"),
					"DECISION_NUMBER", s(d, "jdsbh"), "illegalTime", s(d, "wfsj"), "illegalAddress", s(d, "wfdd"),
					"punishContent", s(d, "wfqj1"), "foundOrgName", s(d, "fxjgmc"), "FKJE", yuan(s(d, "fkje")),
					"ZNJ", yuan(s(d, "znj"))));
		}
		default:
			return accountRoute(route, a);
		}
	}

	/** Bound accounts: getXList, addXInfo, delXInfo for each kind X of ACCOUNT_FIELDS. */
	private JsonObject accountRoute(String route, JsonObject a) {
		String kind = route.replaceFirst("^(get|add|del)", "").replaceFirst("(List|Info)$", "");
		if (!ACCOUNT_FIELDS.containsKey(kind) || !route.equals(route.substring(0, 3) + kind + (route.startsWith("get") ? "List" : "Info"))) {
			return error("未知的请求：" + route);
		}
		if (route.startsWith("del")) {
			JsonObject account = find(accounts, "ACCOUNT_ID", s(a, "accountId"));
			if (account == null) {
				return error("账户不存在");
			}
			accounts.remove(account);
			return ok("删除成功", null);
		}
		if (user(s(a, "userId")) == null) {
			return error("用户不存在，请重新登录");
		}
		if (route.startsWith("get")) {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject account : accounts) {
				if (s(account, "userId").equals(s(a, "userId")) && s(account, "kind").equals(kind)) {
					mine.add(account);
				}
			}
			return ok("查询成功", page(mine, a));
		}
		for (String field : ACCOUNT_FIELDS.get(kind)) {
			if (s(a, field).trim().isEmpty()) {
				return error("缺少" + field);
			}
		}
		JsonObject account;
		switch (kind) {
		case "AccountOnline":
			account = obj("ACCOUNT_CARD_NUMBER", s(a, "cardNum"), "ACCOUNT_NAME", s(a, "userName"),
					"ACCOUNT_DRIVER_NUMBER", s(a, "driverNum"));
			break;
		case "Account": {
			JsonObject customer = find(table("electricity"), "userNum", s(a, "userNum"));
			if (customer == null) {
				return error("没有该电力用户：" + s(a, "userNum"));
			}
			account = obj("ACCOUNT_NUMBER", s(a, "userNum"), "ACCOUNT_NAME", s(a, "userName"), "ACCOUNT_ADDRESS",
					s(customer, "address"));
			break;
		}
		case "AccountSelfRuling":
			account = obj("ACCOUNT_CARD_NUMBER", s(a, "cardNum"), "ACCOUNT_NAME", s(a, "userName"), "ACCOUNT_HPHM",
					s(a, "hphm"), "ACCOUNT_CLSBDH", s(a, "clsbdh"));
			break;
		case "TVAccount":
			account = obj("USER_NUMBER", s(a, "userNumber"), "ACCOUNT_NUMBER", s(a, "accountNumber"), "USER_NAME",
					s(a, "userName"), "USER_ID", s(a, "userId"));
			break;
		case "TELAccount":
			account = obj("TELEPHONE", s(a, "telephone"));
			break;
		default:
			account = obj("CARD_NUMBER", s(a, "cardNumber"), "TELEPHONE", s(a, "telephone"));
			break;
		}
		account.addProperty("ACCOUNT_ID", String.valueOf(nextId++));
		account.addProperty("userId", s(a, "userId"));
		account.addProperty("kind", kind);
		accounts.add(account);
		return ok("添加账户成功", null);
	}

	// ---------------------------------------------------------------- SOAP

	/**
	 * SOAP 1.1: login gives a session; ProcessRequest runs routeCode with jsonData; a method called with
	 * a sessionId (Magento style) needs a live session, or gets Fault 5; any other method runs the route
	 * of that name with its properties. The reply's first property is the route's JSON.
	 */
	private void soap(HttpExchange exchange, String body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
		Element call = firstElement((Element) envelope.getElementsByTagNameNS("*", "Body").item(0));
		String method = call.getLocalName();
		JsonObject args = properties(call);
		String result;
		if (method.equals("login")) {
			JsonObject shop = data.getAsJsonObject("shop");
			if (!s(args, "username").equals(s(shop, "username")) || !s(args, "apiKey").equals(s(shop, "apiKey"))) {
				fault(exchange, "2", "Access denied.");
				return;
			}
			result = UUID.randomUUID().toString().replace("-", "");
			sessions.add(result);
		} else if (method.equals("ProcessRequest")) {
			result = gson.toJson(call(s(args, "routeCode"), JsonParser.parseString(s(args, "jsonData")).getAsJsonObject()));
		} else {
			boolean magento = args.has("sessionId");
			if (magento && !sessions.contains(s(args, "sessionId"))) {
				fault(exchange, "5", "Session expired. Try to relogin.");
				return;
			}
			args.remove("sessionId");
			JsonObject reply = call(method, args);
			if (magento && i(reply, "errorCode", 1) != 0) {
				fault(exchange, "1", s(reply, "errorMessage"));
				return;
			}
			result = gson.toJson(reply);
		}
		String name = method.equals("ProcessRequest") ? "ProcessRequestResult" : method + "Return";
		send(exchange, 200, "text/xml;charset=utf-8", envelope("<" + method + "Response xmlns=\"urn:Magento\"><" + name + ">"
				+ escape(result) + "</" + name + "></" + method + "Response>"));
	}

	private void fault(HttpExchange exchange, String code, String message) {
		send(exchange, 500, "text/xml;charset=utf-8", envelope("<SOAP-ENV:Fault><faultcode>" + code + "</faultcode><faultstring>"
				+ escape(message) + "</faultstring></SOAP-ENV:Fault>"));
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	/** An element's children as JSON: text, nested objects, and item lists as arrays. */
	private static JsonObject properties(Element parent) {
		JsonObject o = new JsonObject();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				o.add(n.getLocalName(), value((Element) n));
			}
		}
		return o;
	}

	private static JsonElement value(Element e) {
		Element first = firstElement(e);
		if (first == null) {
			return new com.google.gson.JsonPrimitive(e.getTextContent());
		}
		if (!first.getLocalName().equals("item")) {
			return properties(e);
		}
		JsonArray items = new JsonArray();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				items.add(value((Element) n));
			}
		}
		return items;
	}
}
