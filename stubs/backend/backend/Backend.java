// A stand-in for the app's two servers, which can't be had here: the users server (port 30001)
// and the data server (port 30102), both served on 127.0.0.1. Buildings, units and the filter
// lists come from /backend/data.json on the class path; logins, favourites, bookings and the
// delegation posts are kept in memory for the run. The SMS sign-in is a plain stand-in: no SMS is
// sent, the code is printed to the log and smsCode gives it to a test.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Backend {

	private static Backend running;

	private final JSONObject data;
	private final Map<Integer, JSONObject> buildings = new LinkedHashMap<Integer, JSONObject>();
	private final Map<Integer, JSONObject> units = new LinkedHashMap<Integer, JSONObject>();
	private final Random random = new Random();
	private final Map<String, String> codes = new HashMap<String, String>(); // phone -> code
	private final Map<String, String> tokens = new HashMap<String, String>(); // token -> phone
	private final Map<String, Set<Integer>> favorites = new HashMap<String, Set<Integer>>(); // phone -> unit ids
	private final Map<String, List<JSONObject>> bookings = new HashMap<String, List<JSONObject>>(); // phone -> bookings
	private final List<JSONObject> findRequests = new ArrayList<JSONObject>();
	private final List<JSONObject> letRequests = new ArrayList<JSONObject>();
	private volatile boolean down;

	/** Starts both servers once per JVM; later calls return the running instance. */
	public static synchronized Backend start() {
		if (running == null) {
			Backend backend = new Backend();
			backend.serve(30001);
			backend.serve(30102);
			running = backend;
		}
		return running;
	}

	/** The code last made for the phone by sendvalidsms, or null. */
	public synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	/** While down, each request is dropped unanswered, as by a server that has failed. */
	public void down(boolean down) {
		this.down = down;
	}

	/** The delegatefindhouse/create posts, in arrival order. */
	public synchronized List<JSONObject> findRequests() {
		return new ArrayList<JSONObject>(findRequests);
	}

	/** The delegatehouse/create/v2 posts, in arrival order. */
	public synchronized List<JSONObject> letRequests() {
		return new ArrayList<JSONObject>(letRequests);
	}

	private Backend() {
		try (InputStream in = Backend.class.getResourceAsStream("/backend/data.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Map<Integer, JSONObject> circles = new HashMap<Integer, JSONObject>();
		for (JSONObject circle : data.getJSONArray("addressDomainList").toJavaList(JSONObject.class)) {
			circles.put(circle.getInteger("businessCircleId"), circle);
		}
		// A building names its business circle; its district follows from the circle.
		for (JSONObject building : data.getJSONArray("buildings").toJavaList(JSONObject.class)) {
			JSONObject circle = circles.get(building.getInteger("businessCircleId"));
			building.put("businessCircleName", circle.getString("businessCircleName"));
			building.put("districtid", circle.getInteger("district_id"));
			building.put("districtName", circle.getString("district_name"));
			buildings.put(building.getInteger("id"), building);
			for (JSONObject unit : building.getJSONArray("units").toJavaList(JSONObject.class)) {
				unit.put("cnName", building.getString("cnName"));
				unit.put("officebuildingid", building.getInteger("id"));
				units.put(unit.getInteger("id"), unit);
			}
		}
	}

	private void serve(int port) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", this::handle);
			server.start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (down) {
			exchange.close();
			return;
		}
		int status = 200;
		Object answer;
		try {
			Request request = new Request(exchange);
			synchronized (this) {
				answer = answer(exchange.getLocalAddress().getPort(), exchange.getRequestURI().getPath(), request);
			}
			if (answer == null) {
				status = 404;
				answer = status(404);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			answer = status(500);
		}
		byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The answer to one request, or null when the port has no such path. */
	private Object answer(int port, String path, Request request) {
		if (port == 30001) {
			switch (path) {
			case "/User/sendvalidsms":
				return sendSms(request.text("phone"));
			case "/User/login":
				return login(request.text("phone"), request.text("code"));
			default:
				return null;
			}
		}
		String phone = tokens.get(request.token);
		switch (path) {
		case "/webapi/nav/all":
			JSONObject nav = new JSONObject();
			for (String list : new String[] { "tagDomainList", "addressDomainList", "priceDomainList", "areaDomainList" }) {
				nav.put(list, data.getJSONArray(list));
			}
			return result(nav);
		case "/webapi/officebuilding/home":
			return houseNews(request, false);
		case "/webapi/officebuilding/home/search":
			return houseNews(request, true);
		case "/webapi/officebuilding/home/houseinfo":
			int buildingId = (int) request.number("id");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject unit : units.values()) {
				if (unit.getIntValue("officebuildingid") == buildingId) {
					found.add(unit(unit, phone));
				}
			}
			return list(found, request);
		case "/webapi/officebuilding/home/officedetail":
			JSONObject building = buildings.get((int) request.number("id"));
			return building == null ? status(2) : result(detail(building));
		case "/webapi/favorite/add":
		case "/webapi/favorite/delete":
			if (phone == null) {
				return status(1);
			}
			// the app sends houseid to delete; MyCollectAdapter and favorite/add send id
			JSONObject unit = units.get((int) request.number(request.text("houseid").isEmpty() ? "id" : "houseid"));
			if (unit == null) {
				return status(2);
			}
			Set<Integer> mine = favorites.computeIfAbsent(phone, p -> new LinkedHashSet<Integer>());
			if (path.endsWith("add")) {
				mine.add(unit.getInteger("id"));
			} else {
				mine.remove(unit.getInteger("id"));
			}
			return result(unit(unit, phone));
		case "/webapi/favorite/user":
			if (phone == null) {
				return status(1);
			}
			List<JSONObject> favored = new ArrayList<JSONObject>();
			for (Integer unitId : favorites.getOrDefault(phone, new LinkedHashSet<Integer>())) {
				favored.add(unit(units.get(unitId), phone));
			}
			return list(favored, request);
		case "/webapi/subscribe/create":
			if (phone == null) {
				return status(1);
			}
			if (!units.containsKey((int) request.number("houseid"))) {
				return status(2);
			}
			JSONObject booking = new JSONObject();
			for (String field : new String[] { "houseid", "begintime", "endtime", "secondbegintime", "secondendtime" }) {
				booking.put(field, (long) request.number(field));
			}
			bookings.computeIfAbsent(phone, p -> new ArrayList<JSONObject>()).add(booking);
			return result(order(booking, phone));
		case "/webapi/subscribe/user":
			if (phone == null) {
				return status(1);
			}
			List<JSONObject> orders = new ArrayList<JSONObject>();
			for (JSONObject kept : bookings.getOrDefault(phone, new ArrayList<JSONObject>())) {
				orders.add(order(kept, phone));
			}
			return list(orders, request);
		case "/delegatefindhouse/create":
			findRequests.add(JSON.parseObject(request.body));
			return status(0);
		case "/delegatehouse/create/v2":
			letRequests.add(JSON.parseObject(request.body));
			return status(0);
		default:
			return null;
		}
	}

	private JSONObject sendSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[backend] sms code for " + phone + ": " + code);
		JSONObject answer = new JSONObject();
		answer.put("statusCode", "0");
		return answer;
	}

	private JSONObject login(String phone, String code) {
		JSONObject answer = new JSONObject();
		if (code.isEmpty() || !code.equals(codes.get(phone))) {
			answer.put("statusCode", "2");
			return answer;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, phone);
		JSONObject user = new JSONObject();
		user.put("phone", phone);
		user.put("token", token);
		answer.put("statusCode", "0");
		answer.put("results", user);
		return answer;
	}

	/**
	 * The buildings that pass every filter (0 or empty: none), one page of them. The price filter
	 * takes 元 per month for the whole office (nav/all's 万 × 10000, as HouseFragment sends it) and
	 * the area filter ㎡; an end of 0 means no upper bound. Both compare the building's units, as
	 * the adapters show them: a unit's month is expectPrice × houseArea × 30. A building passes when
	 * one of its units lies in both ranges, so one with no units passes no price or area filter.
	 * type is sent by the app but names no kind the data holds, so it filters nothing.
	 */
	private JSONObject houseNews(Request request, boolean search) {
		String name = request.text("name");
		int district = (int) request.number("districtId");
		int circle = (int) request.number("businessCircleId");
		int tag = (int) request.number("tagstr");
		double startPrice = request.number("startprice");
		double endPrice = request.number("endprice");
		double beginArea = request.number("beginArea");
		double endArea = request.number("endArea");
		boolean byUnit = startPrice > 0 || endPrice > 0 || beginArea > 0 || endArea > 0;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject building : buildings.values()) {
			if (search ? !building.getString("cnName").contains(name)
					: district != 0 && building.getIntValue("districtid") != district
					|| circle != 0 && building.getIntValue("businessCircleId") != circle
					|| tag != 0 && !building.getJSONArray("tags").contains(tag)) {
				continue;
			}
			boolean fits = !byUnit || search;
			for (JSONObject unit : building.getJSONArray("units").toJavaList(JSONObject.class)) {
				double area = unit.getDoubleValue("houseArea");
				double month = unit.getDoubleValue("expectPrice") * area * 30;
				fits |= in(month, startPrice, endPrice) && in(area, beginArea, endArea);
			}
			if (fits) {
				JSONObject news = new JSONObject();
				for (String field : new String[] { "id", "cnName", "districtName", "businessCircleName", "imgPath" }) {
					news.put(field, building.get(field));
				}
				news.put("priceM2", building.getString("priceM2"));
				news.put("mapX", building.getString("mapX"));
				news.put("mapY", building.getString("mapY"));
				news.put("houseCount", building.getJSONArray("units").size());
				found.add(news);
			}
		}
		return list(found, request);
	}

	private static boolean in(double value, double begin, double end) {
		return value >= begin && (end <= 0 || value <= end);
	}

	/** A building as HouseNewsDetail reads it; remainderArea is the area of its units. */
	private JSONObject detail(JSONObject building) {
		JSONObject detail = new JSONObject(new HashMap<String, Object>(building));
		detail.remove("units");
		detail.remove("tags");
		double remainder = 0;
		for (JSONObject unit : building.getJSONArray("units").toJavaList(JSONObject.class)) {
			remainder += unit.getDoubleValue("houseArea");
		}
		detail.put("remainderArea", remainder);
		JSONObject image = new JSONObject();
		image.put("id", building.get("id"));
		image.put("imgPath", building.get("imgPath"));
		image.put("desc", building.get("cnName"));
		image.put("imgType", 1);
		image.put("is3D", 0);
		detail.put("imgPathList", new JSONArray(List.<Object>of(image)));
		JSONArray traffic = new JSONArray();
		for (JSONObject station : building.getJSONArray("trafficeinfos").toJavaList(JSONObject.class)) {
			JSONObject info = new JSONObject(new HashMap<String, Object>(station));
			info.put("officeBuildingId", building.get("id"));
			traffic.add(info);
		}
		detail.put("trafficeinfos", traffic);
		detail.put("statusCode", 0);
		return detail;
	}

	/** A unit as HouseInfoDetail.Result reads it, favourite for the phone's user. */
	private JSONObject unit(JSONObject unit, String phone) {
		JSONObject answer = new JSONObject(new HashMap<String, Object>(unit));
		answer.put("favorite", phone != null && favorites.getOrDefault(phone, Set.of()).contains(unit.getInteger("id")));
		return answer;
	}

	/** A booking as MyOrder.Result reads it: its unit and the times in seconds (0: none). */
	private JSONObject order(JSONObject booking, String phone) {
		JSONObject order = unit(units.get(booking.getIntValue("houseid")), phone);
		order.put("begintime", booking.getLongValue("begintime"));
		order.put("endtime", booking.getLongValue("endtime"));
		order.put("secondendtime", booking.getLongValue("secondendtime"));
		return order;
	}

	/** count is the whole list; results the page that pageindex and pagesize ask for (no pagesize: all). */
	private static JSONObject list(List<JSONObject> all, Request request) {
		int size = (int) request.number("pagesize");
		int from = size > 0 ? Math.min(all.size(), (int) request.number("pageindex") * size) : 0;
		int to = size > 0 ? Math.min(all.size(), from + size) : all.size();
		JSONObject answer = result(new JSONArray(new ArrayList<Object>(all.subList(from, to))));
		answer.put("count", all.size());
		return answer;
	}

	private static JSONObject result(Object results) {
		JSONObject answer = new JSONObject();
		answer.put("statusCode", 0);
		answer.put("results", results);
		return answer;
	}

	/** An empty list with the status: 0 done, 1 no known token, 2 no such building or unit. */
	private static JSONObject status(int statusCode) {
		JSONObject answer = result(new JSONArray());
		answer.put("count", 0);
		answer.put("statusCode", statusCode);
		return answer;
	}

	/** The query, the form body (unless the body is JSON) and the ubanToken header of a request. */
	private static class Request {
		final Map<String, String> params = new HashMap<String, String>();
		final String body;
		final String token;

		Request(HttpExchange exchange) throws IOException {
			body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			token = exchange.getRequestHeaders().getFirst("ubanToken");
			read(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type == null || !type.contains("json")) {
				read(body);
			}
		}

		private void read(String form) {
			if (form == null) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}

		String text(String name) {
			return params.getOrDefault(name, "").trim();
		}

		/** A number that may come as "0.0"; empty or absent: 0. */
		double number(String name) {
			return text(name).isEmpty() ? 0 : Double.parseDouble(text(name));
		}
	}
}
