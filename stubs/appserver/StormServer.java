package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ralrazo.storm.utils.DESede;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement of the app's server (a working stand-in written from the app's own client code,
 * not the original). It answers the endpoints the app calls under /xrz-app-web/ and the K-line
 * page under /xrz-finance-web/, from data.json (motifs, stocks, news, reports, goods; days are
 * offsets from today) and from state kept while it runs (users, favourites, likes, beans,
 * sign-ins, bought reports, SMS codes, orders).
 * Start: StormServer.ensureStarted() (tests) or main() on the address of System property
 * "storm.server" (default http://127.0.0.1:18088). Test hook: setVersion(String).
 */
public class StormServer {
	static final String APP = "/xrz-app-web/", FIN = "/xrz-finance-web/";
	static final long DAY = 24L * 3600 * 1000;
	static HttpServer server;
	static String root;
	static JSONObject data;
	static String version;

	static final Map<String, User> users = new HashMap<>();
	static final Map<String, String> logins = new HashMap<>(); // "logintype:openid" or "phone:no" -> userid
	static final Map<String, String> smsCodes = new HashMap<>(); // phone -> code
	static final Map<String, Order> orders = new HashMap<>();
	static final Map<Integer, Set<String>> likes = new HashMap<>();
	static final Random random = new Random();
	static int seq = 1000;

	static class User {
		long id;
		String userid, nickname;
		int beans, signday;
		String lastSign, lastShare;
		Set<Integer> motifs = new LinkedHashSet<>(), infos = new LinkedHashSet<>(), reports = new LinkedHashSet<>();
	}

	static class Order {
		String no, userid;
		int beans;
		boolean paid;
	}

	/** Starts the server once per JVM on the address of "storm.server". */
	public static synchronized void ensureStarted() {
		if (server != null) return;
		try {
			URI uri = URI.create(System.getProperty("storm.server", "http://127.0.0.1:18088"));
			root = uri.toString().replaceAll("/+$", "");
			data = JSON.parseObject(new String(resource("data.json"), StandardCharsets.UTF_8), Feature.OrderedField);
			version = data.getJSONObject("version").getString("ver");
			HttpServer s = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 50);
			s.createContext(APP, StormServer::handle);
			s.createContext(FIN, StormServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "storm-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
		} catch (IOException e) {
			throw new IllegalStateException("storm server: " + e.getMessage(), e);
		}
	}

	/** Test hook: the version that system/upgrade.json announces (data.json's by default). */
	public static synchronized void setVersion(String ver) {
		version = ver;
	}

	public static void main(String[] args) throws Exception {
		if (args.length > 0) System.setProperty("storm.server", args[0].contains(":") ? args[0] : "http://127.0.0.1:" + args[0]);
		ensureStarted();
		System.out.println("storm server on " + root + APP);
		Thread.currentThread().join();
	}

	static byte[] resource(String name) throws IOException {
		try (InputStream in = StormServer.class.getResourceAsStream("/appserver/" + name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			if ("POST".equals(ex.getRequestMethod()))
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), p);
			if (path.startsWith(FIN)) {
				if (!path.endsWith("/kIndex.html")) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
				send(ex, 200, "text/html; charset=utf-8", kIndex(p).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String name = path.substring(APP.length());
			if (name.startsWith("img/") || name.endsWith(".apk")) {
				byte[] b = name.contains("..") ? null : resource(name);
				if (b == null) send(ex, 404, "text/plain", "not found".getBytes());
				else send(ex, 200, name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", b);
				return;
			}
			Object out;
			synchronized (StormServer.class) {
				out = answer(name, p);
			}
			if (out == null) send(ex, 404, "text/plain", "not found".getBytes());
			else if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
			else send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** The client does not encode query values: take them raw, decode %xx where present. */
	static void parse(String q, Map<String, String> p) {
		if (q == null) return;
		q = new String(q.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			String v = i < 0 ? "" : kv.substring(i + 1);
			try {
				v = URLDecoder.decode(v, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				// not encoded: keep it as sent
			}
			p.put(i < 0 ? kv : kv.substring(0, i), v);
		}
	}

	static Object answer(String name, Map<String, String> p) {
		switch (name) {
		case "system/upgrade.json":
			return ok().fluentPut("ver", version).fluentPut("pkgUrl", root + APP + data.getJSONObject("version").getString("apk"))
					.fluentPut("forceUpdate", data.getJSONObject("version").getIntValue("forceUpdate"))
					.fluentPut("changeLog", data.getJSONObject("version").getString("changeLog"));
		case "system/userLogin.json":
			return userLogin(p);
		case "system/userDetail.json": {
			User u = user(p.get("userid"));
			if ("1".equals(p.get("issynch")) && p.get("infoids") != null) {
				u.infos.clear();
				u.infos.addAll(ids(p.get("infoids")));
			}
			return userVo(u);
		}
		case "main/getNewMotifInfo.json":
			return motifList(m -> !"1".equals(p.get("type")) || m.getIntValue("rec") == 1);
		case "main/getMotifComment.json": {
			List<Integer> ids = ids(p.get("motifIds"));
			return motifList(m -> ids.contains(m.getInteger("id")));
		}
		case "motif/collectMotif.json": {
			User u = user(p.get("userId"));
			List<Integer> ids = ids(p.get("motifIds"));
			if ("-1".equals(p.get("type"))) u.motifs.removeAll(ids);
			else for (Integer id : ids) if (motif(id) != null) u.motifs.add(id);
			return ok();
		}
		default:
			return null;
		}
	}

	// ---- users

	static User user(String userid) {
		User u = userid == null ? null : users.get(userid);
		if (u == null) {
			u = new User();
			u.id = ++seq;
			u.userid = userid == null || userid.isEmpty() || "null".equals(userid) ? "u" + u.id : userid;
			u.nickname = "游客" + u.id;
			u.beans = data.getIntValue("newUserBeans");
			users.put(u.userid, u);
		}
		return u;
	}

	static Object userLogin(Map<String, String> p) {
		String type = p.getOrDefault("logintype", "0"), openid = p.get("openid");
		User u;
		if ("0".equals(type) || openid == null || openid.isEmpty() || "null".equals(openid)) {
			u = user(p.get("userid"));
		} else {
			u = login(type + ":" + openid, p.get("userid"));
			JSONObject info = parseQuietly(p.get("userinfo"));
			String nick = info == null ? null : info.getString("nickname");
			if (nick != null) u.nickname = nick;
		}
		return userVo(u);
	}

	/** The user of a platform account; the first login takes over the guest's favourites. */
	static User login(String key, String guestId) {
		String id = logins.get(key);
		if (id != null) return users.get(id);
		User u = user(null), guest = guestId == null ? null : users.get(guestId);
		if (guest != null) {
			u.motifs.addAll(guest.motifs);
			u.infos.addAll(guest.infos);
		}
		logins.put(key, u.userid);
		return u;
	}

	static JSONObject parseQuietly(String s) {
		try {
			return s == null ? null : JSON.parseObject(s);
		} catch (RuntimeException e) {
			return null;
		}
	}

	static JSONObject userVo(User u) {
		JSONArray motifinfo = new JSONArray(), collinfos = new JSONArray();
		int total = 0;
		for (Integer id : u.motifs) {
			JSONObject m = motif(id);
			int infonum = newsOf(id).size(), commnum = m.getJSONArray("views").size();
			total += infonum + commnum;
			motifinfo.add(new JSONObject().fluentPut("id", id).fluentPut("infonum", infonum).fluentPut("commnum", commnum));
		}
		for (Integer id : u.infos) {
			JSONObject n = byId(data.getJSONArray("news"), id);
			if (n != null) collinfos.add(new JSONObject().fluentPut("id", id).fluentPut("pubtime", time(n)).fluentPut("title", n.getString("title")));
		}
		JSONArray news = data.getJSONArray("news");
		int lastInfo = 0;
		for (int i = 0; i < news.size(); i++) if (news.getJSONObject(i).getIntValue("day") <= 0) lastInfo = Math.max(lastInfo, news.getJSONObject(i).getIntValue("id"));
		return ok().fluentPut("id", u.id).fluentPut("userid", u.userid).fluentPut("nickname", u.nickname).fluentPut("beannum", u.beans)
				.fluentPut("motifids", join(u.motifs)).fluentPut("collinfoids", join(u.infos)).fluentPut("collreportids", "")
				.fluentPut("infoids", join(u.infos)).fluentPut("reportids", join(u.reports)).fluentPut("unlockreportids", join(u.reports))
				.fluentPut("motifinfo", motifinfo).fluentPut("collinfos", collinfos)
				.fluentPut("cansign", !today().equals(u.lastSign)).fluentPut("signbeannum", signReward(u)).fluentPut("signday", currentSignDay(u))
				.fluentPut("totalnum", total).fluentPut("infoid", lastInfo)
				.fluentPut("newpaytime", newestReport(false)).fluentPut("newfreetime", newestReport(true)).fluentPut("addnum", 0);
	}

	/** Days signed in a row, counting from yesterday or today (0 when the run is broken). */
	static int currentSignDay(User u) {
		return u.lastSign != null && (u.lastSign.equals(today()) || u.lastSign.equals(day(-1))) ? u.signday : 0;
	}

	static int signReward(User u) {
		JSONArray r = data.getJSONArray("signRewards");
		int next = today().equals(u.lastSign) ? u.signday : currentSignDay(u) + 1;
		return r.getIntValue((next - 1) % r.size());
	}

	static long newestReport(boolean free) {
		long t = 0;
		JSONArray rs = data.getJSONArray("reports");
		for (int i = 0; i < rs.size(); i++)
			if ((rs.getJSONObject(i).getIntValue("free") == 1) == free) t = Math.max(t, midnight(rs.getJSONObject(i).getIntValue("day")));
		return t;
	}

	// ---- motifs

	static JSONObject motifList(Predicate<JSONObject> which) {
		JSONArray out = new JSONArray(), ms = data.getJSONArray("motifs");
		for (int i = 0; i < ms.size(); i++) {
			JSONObject m = ms.getJSONObject(i);
			if (!which.test(m)) continue;
			JSONArray views = m.getJSONArray("views");
			JSONObject last = views.isEmpty() ? new JSONObject() : views.getJSONObject(views.size() - 1);
			out.add(new JSONObject().fluentPut("id", m.get("id")).fluentPut("name", m.get("name")).fluentPut("index", m.get("index"))
					.fluentPut("windex", m.get("windex")).fluentPut("imgname", m.getString("img") + ".png").fluentPut("imgurl", img(m))
					.fluentPut("mcomment", last.getString("mcomment")).fluentPut("madvance", m.get("madvance"))
					.fluentPut("collectnum", m.getIntValue("collectnum") + collectors(m.getIntValue("id")))
					.fluentPut("timedesc", last.isEmpty() ? "" : day(last.getIntValue("day")))
					.fluentPut("infonum", newsOf(m.getIntValue("id")).size()).fluentPut("commnum", views.size()));
		}
		return ok().fluentPut("totalcount", out.size()).fluentPut("istrade", isTrade() ? 1 : 0).fluentPut("motifs", out);
	}

	static int collectors(int motifId) {
		int n = 0;
		for (User u : users.values()) if (u.motifs.contains(motifId)) n++;
		return n;
	}

	static boolean isTrade() {
		Calendar c = Calendar.getInstance();
		int dow = c.get(Calendar.DAY_OF_WEEK), hm = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
		return dow != Calendar.SATURDAY && dow != Calendar.SUNDAY && hm >= 930 && hm <= 1500;
	}

	static JSONObject motif(Integer id) {
		return id == null ? null : byId(data.getJSONArray("motifs"), id);
	}

	static List<JSONObject> newsOf(int motifId) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray news = data.getJSONArray("news");
		for (int i = 0; i < news.size(); i++)
			if (news.getJSONObject(i).getJSONArray("motifs").contains(motifId)) out.add(news.getJSONObject(i));
		return out;
	}

	static String img(JSONObject o) {
		return root + APP + "img/" + o.getString("img") + ".png";
	}

	static String kIndex(Map<String, String> p) {
		String period = p.get("t") == null ? "分时" : p.get("t").equals("d") ? "日K" : p.get("t").equals("w") ? "周K" : p.get("t").equals("m") ? "月K" : p.get("t");
		String what = "1".equals(p.get("g")) ? "主题 " + p.get("sc") : "股票 " + p.get("sc");
		return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + esc(what) + "</h3><p>" + esc(period) + "</p></body></html>";
	}

	// ---- helpers

	static JSONObject ok() {
		return new JSONObject(true).fluentPut("code", 0);
	}

	static JSONObject code(int code) {
		return new JSONObject(true).fluentPut("code", code);
	}

	static JSONObject byId(JSONArray a, int id) {
		for (int i = 0; i < a.size(); i++) if (a.getJSONObject(i).getIntValue("id") == id) return a.getJSONObject(i);
		return null;
	}

	static List<Integer> ids(String s) {
		List<Integer> out = new ArrayList<>();
		if (s != null) for (String x : s.split(",")) {
			try {
				out.add(Integer.parseInt(x.trim()));
			} catch (NumberFormatException e) {
				// "null" or empty
			}
		}
		return out;
	}

	static int num(String s) {
		List<Integer> l = ids(s);
		return l.isEmpty() ? 0 : l.get(0);
	}

	static String join(Set<Integer> s) {
		StringBuilder b = new StringBuilder();
		for (Integer i : s) b.append(b.length() == 0 ? "" : ",").append(i);
		return b.toString();
	}

	static long midnight(int offset) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, offset);
		return c.getTimeInMillis();
	}

	static String day(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(midnight(offset)));
	}

	static String today() {
		return day(0);
	}

	/** "yyyy-MM-dd HH:mm" of a dated item (day offset + "time"). */
	static String time(JSONObject o) {
		return day(o.getIntValue("day")) + " " + o.getString("time");
	}

	static long millis(JSONObject o, String hhmm) {
		String[] t = hhmm.split(":");
		return midnight(o.getIntValue("day")) + (Integer.parseInt(t[0]) * 60L + Integer.parseInt(t[1])) * 60000;
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The SMS code as the app expects it: Base64 of 3DES with the app's own key (utils.DESede). */
	static String encrypt(String code) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DESede.KEY, "DESede"));
			return Base64.getEncoder().encodeToString(c.doFinal(code.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
