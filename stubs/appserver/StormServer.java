/*
 * Replacement of the app's server, written from the app's own client code: see the class comment.
 */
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
import java.net.BindException;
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
 * "storm.server" (default http://127.0.0.1:18088). Test hooks: setVersion(String), smsCode(String phone).
 * One server serves the JVM: when a test sandbox loads this class again, ensureStarted() finds
 * the port taken and leaves it; the hooks' values are kept in system properties for that reason.
 */
public class StormServer {
	static final String APP = "/xrz-app-web/", FIN = "/xrz-finance-web/";
	static final long DAY = 24L * 3600 * 1000;
	static final String VERSION = "storm.server.version";
	static final String SMS = "storm.server.sms.";
	static boolean started;
	static String root;
	static JSONObject data;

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
		if (started) return;
		try {
			URI uri = URI.create(System.getProperty("storm.server", "http://127.0.0.1:18088"));
			root = uri.toString().replaceAll("/+$", "");
			data = JSON.parseObject(new String(resource("data.json"), StandardCharsets.UTF_8), Feature.OrderedField);
			HttpServer s = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 50);
			s.createContext(APP, StormServer::handle);
			s.createContext(FIN, StormServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "storm-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			started = true;
		} catch (BindException e) {
			started = true; // served already, by this class in another class loader or by a server started alone
		} catch (IOException e) {
			throw new IllegalStateException("storm server: " + e.getMessage(), e);
		}
	}

	/** Test hook: the version that system/upgrade.json announces; null = data.json's again. */
	public static void setVersion(String ver) {
		if (ver == null) System.clearProperty(VERSION);
		else System.setProperty(VERSION, ver);
	}

	/** Test hook: the SMS code last sent to this phone (what its owner reads in the message). */
	public static String smsCode(String phone) {
		return System.getProperty(SMS + phone);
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
			return ok().fluentPut("ver", System.getProperty(VERSION, data.getJSONObject("version").getString("ver"))).fluentPut("pkgUrl", root + APP + data.getJSONObject("version").getString("apk"))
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
		case "system/phoneLogin.json": {
			String phone = p.get("phone"), sent = smsCodes.get(phone);
			if (sent == null || !sent.equals(p.get("code"))) return code(500002);
			smsCodes.remove(phone);
			User u = login("phone:" + phone, p.get("userid"));
			u.nickname = phone.substring(0, 3) + "****" + phone.substring(7);
			return userVo(u);
		}
		case "system/getVerifiCode.json": {
			String phone = p.getOrDefault("phone", "");
			if (!phone.matches("1\\d{10}")) return code(500001);
			if (!md5("phone=" + phone + "&date=" + p.get("date") + "&userid=" + p.get("userid")).equals(p.get("sign"))) return code(500000);
			String c = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, c);
			System.setProperty(SMS + phone, c);
			return ok().fluentPut("msg", encrypt(c));
		}
		case "system/shareAddBean.json": {
			User u = user(p.get("userid"));
			int add = today().equals(u.lastShare) ? 0 : data.getIntValue("shareBeans");
			u.lastShare = today();
			u.beans += add;
			return ok().fluentPut("beannum", u.beans).fluentPut("addnum", add);
		}
		case "system/signView.json": {
			User u = user(p.get("userid"));
			boolean can = !today().equals(u.lastSign);
			int slot = signSlot(u);
			JSONArray view = new JSONArray(), r = data.getJSONArray("signRewards");
			for (int i = 0; i < r.size(); i++)
				view.add(new JSONObject().fluentPut("beannum", r.get(i)).fluentPut("day", i + 1).fluentPut("ischoosed", i == (can ? slot : slot - 1) ? 1 : 0));
			return ok().fluentPut("cansign", can ? 1 : 0).fluentPut("signday", slot).fluentPut("signview", view);
		}
		case "system/userSign.json": {
			User u = user(p.get("userid"));
			if (today().equals(u.lastSign)) return code(10009).fluentPut("beannum", u.beans);
			u.beans += signReward(u);
			u.signday = currentSignDay(u) + 1;
			u.lastSign = today();
			return ok().fluentPut("beannum", u.beans).fluentPut("signday", signSlot(u));
		}
		case "system/stockAndMotifList.json": {
			JSONArray motifs = new JSONArray(), stocks = new JSONArray(), ms = data.getJSONArray("motifs");
			int one = num(p.get("oneid")), two = num(p.get("twoid")), n = 0;
			for (int i = 0; i < ms.size(); i++) {
				JSONObject m = ms.getJSONObject(i);
				if (m.getIntValue("id") > one) motifs.add(searchItem(m.getIntValue("id"), m, m, "", 0));
			}
			for (JSONObject st : stocks()) {
				if (++n > two) stocks.add(searchItem(n, st, st, st.getString("code"), 0));
				if (st.containsKey("oldname") && ++n > two) stocks.add(searchItem(n, st, st.getJSONObject("oldname"), st.getString("code"), 1));
			}
			return ok().fluentPut("motifs", motifs).fluentPut("stocks", stocks);
		}
		case "finance/motifFinace.json": {
			JSONArray top = new JSONArray(), middle = new JSONArray(), bottom = new JSONArray(), ms = data.getJSONArray("motifs");
			for (JSONObject ix : list(data.getJSONArray("indexes"))) top.add(((JSONObject) ix.clone()).fluentPut("addprice", addprice(ix)));
			for (int i = 0; i < ms.size(); i++) {
				JSONObject m = ms.getJSONObject(i), st = m.getJSONArray("astock").isEmpty() ? null : m.getJSONArray("astock").getJSONObject(0);
				if (st != null) middle.add(new JSONObject().fluentPut("motifid", m.get("id")).fluentPut("motifname", m.get("name")).fluentPut("tindex", m.get("index"))
						.fluentPut("stockname", st.get("name")).fluentPut("addprice", addprice(st)).fluentPut("addindex", st.get("index")));
				bottom.add(priceVo(m));
			}
			return ok().fluentPut("topinfo", top).fluentPut("middleinfo", middle).fluentPut("bottominfo", bottom);
		}
		case "finance/findFin.json":
			return findFin(p);
		case "motif/motifAnalyDesc.json": {
			JSONObject m = motif(num(p.get("id")));
			if (m == null) return code(1);
			return ok().fluentPut("describe", m.get("describe")).fluentPut("analysisDesc", m.get("analysisDesc")).fluentPut("name", m.get("name"));
		}
		case "motif/motifViewsList.json": {
			JSONObject m = motif(num(p.get("motifId")));
			if (m == null) return code(1);
			JSONArray out = new JSONArray();
			for (JSONObject v : page(views(m), num(p.get("commId")), num(p.get("limit"))))
				out.add(new JSONObject().fluentPut("id", v.get("id")).fluentPut("date", day(v.getIntValue("day"))).fluentPut("mcomment", v.get("mcomment")).fluentPut("madvance", v.get("madvance")));
			return ok().fluentPut("name", m.get("name")).fluentPut("finInfos", out);
		}
		case "motif/motifStock.json": {
			JSONObject m = motif(num(p.get("id")));
			if (m == null) return code(1);
			return ok().fluentPut("name", m.get("name")).fluentPut("isTopA", m.getJSONArray("astock").isEmpty() ? 0 : 1)
					.fluentPut("index", pct(m.getDoubleValue("index"))).fluentPut("price", price(m))
					.fluentPut("astock", stockRows(m.getJSONArray("astock"))).fluentPut("mstock", stockRows(m.getJSONArray("mstock")));
		}
		case "main/prices.json": {
			JSONArray mp = new JSONArray(), sp = new JSONArray();
			for (Integer id : ids(p.get("mids"))) {
				JSONObject m = motif(id);
				if (m != null) mp.add(new JSONObject().fluentPut("id", id).fluentPut("price", price(m)).fluentPut("index", pct(m.getDoubleValue("index"))));
			}
			for (String c : p.getOrDefault("scodes", "").split(",")) {
				JSONObject st = stock(0, c);
				if (st != null) sp.add(new JSONObject().fluentPut("code", c).fluentPut("index", pct(st.getDoubleValue("index"))).fluentPut("price", price(st)));
			}
			return ok().fluentPut("mprice", mp).fluentPut("sprice", sp);
		}
		case "motif/getInfoListNew.json": {
			JSONObject m = motif(num(p.get("mId")));
			if (m == null) return code(1);
			JSONArray out = new JSONArray();
			for (JSONObject n : page(newsOf(m.getIntValue("id")), num(p.get("IId")), num(p.get("up")))) {
				JSONObject st = stock(n.getIntValue("stock"), null);
				out.add(new JSONObject().fluentPut("id", n.get("id")).fluentPut("pubTime", day(n.getIntValue("day"))).fluentPut("title", n.get("title"))
						.fluentPut("type", n.get("type")).fluentPut("stockid", st == null ? 0 : st.get("id"))
						.fluentPut("stockcode", st == null ? "" : st.get("code")).fluentPut("stockname", st == null ? "" : st.get("name")));
			}
			return ok().fluentPut("name", m.get("name")).fluentPut("infos", out);
		}
		case "info/infoListByPage.json": {
			JSONArray out = new JSONArray();
			List<JSONObject> all = newsOf(0);
			for (JSONObject n : page(all, num(p.get("infoid")), num(p.get("up")))) {
				JSONObject st = stock(n.getIntValue("stock"), null);
				out.add(new JSONObject().fluentPut("id", n.get("id")).fluentPut("title", n.get("title")).fluentPut("scontent", n.get("scontent"))
						.fluentPut("type", n.get("type")).fluentPut("isrec", n.get("isrec")).fluentPut("pubtimedesc", time(n))
						.fluentPut("stockid", st == null ? 0 : st.get("id")).fluentPut("stockcode", st == null ? "" : st.get("code"))
						.fluentPut("stockname", st == null ? "" : st.get("name")).fluentPut("motifs", motifRefs(n)).fluentPut("readed", 0));
			}
			int last = num(p.get("lastinfoid")), updated = 0;
			if (p.containsKey("lastinfoid")) for (JSONObject n : all) if (n.getIntValue("id") > last) updated++;
			return ok().fluentPut("updatenum", updated).fluentPut("infos", out);
		}
		case "info/getnewdetail.json": {
			JSONObject n = byId(data.getJSONArray("news"), num(p.get("infoId")));
			if (n == null) return code(1);
			JSONObject a = n.getJSONObject("alarm");
			JSONArray stocks = new JSONArray();
			JSONObject st = stock(n.getIntValue("stock"), null);
			if (st != null) stocks.add(new JSONObject().fluentPut("id", st.get("id")).fluentPut("name", st.get("name")).fluentPut("code", st.get("code")));
			Set<String> liked = likes.getOrDefault(n.getIntValue("id"), new LinkedHashSet<>());
			JSONObject info = new JSONObject().fluentPut("id", n.get("id")).fluentPut("title", n.get("title")).fluentPut("type", n.get("type"))
					.fluentPut("pubtime", time(n)).fluentPut("timedesc", timeDesc(n.getIntValue("day"))).fluentPut("brifcontent", n.get("scontent"))
					.fluentPut("content", page(n)).fluentPut("showAlarm", a == null ? 0 : 1).fluentPut("favournum", liked.size())
					.fluentPut("canfavour", liked.contains(p.get("userId")) ? 0 : 1);
			if (a != null) info.put("alermInfo", new JSONObject().fluentPut("startTime", millis(n, a.getString("start"))).fluentPut("endTime", millis(n, a.getString("end"))));
			return ok().fluentPut("info", info).fluentPut("motifs", motifRefs(n)).fluentPut("stocks", stocks);
		}
		case "info/infoFavour.json": {
			JSONObject n = byId(data.getJSONArray("news"), num(p.get("infoId")));
			if (n == null) return code(1);
			String who = p.get("userId") == null || p.get("userId").isEmpty() || "null".equals(p.get("userId")) ? p.get("clientId") : p.get("userId");
			likes.computeIfAbsent(n.getIntValue("id"), k -> new LinkedHashSet<>()).add(who);
			return ok();
		}
		case "info/shareDetail.json": {
			JSONObject n = byId(data.getJSONArray("news"), num(p.get("id")));
			return n == null ? null : page(n);
		}
		case "main/getInfoByDay.json":
			return infoByDay(p.getOrDefault("day", today()));
		case "main/infoStatByType.json": {
			// one [m,p,d,s,e,t,f] flag row (news of type 0..6) a day, from the day after start to end, as the client reads it
			JSONArray rows = new JSONArray();
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
				long start = f.parse(p.get("start")).getTime(), end = f.parse(p.get("end")).getTime();
				for (Calendar c = Calendar.getInstance(); ; ) {
					c.setTimeInMillis(start);
					c.add(Calendar.DATE, rows.size() + 1);
					if (c.getTimeInMillis() > end) break;
					int[] row = new int[7];
					for (JSONObject n : list(data.getJSONArray("news")))
						if (day(n.getIntValue("day")).equals(f.format(c.getTime()))) row[n.getIntValue("type") % 7] = 1;
					rows.add(row);
				}
			} catch (java.text.ParseException | NullPointerException e) {
				return code(1);
			}
			return ok().fluentPut("data", rows);
		}
		case "info/infoAlerm.json": {
			JSONArray out = new JSONArray(), news = data.getJSONArray("news");
			for (int i = 0; i < news.size(); i++) {
				JSONObject n = news.getJSONObject(i), a = n.getJSONObject("alarm");
				if (a == null) continue;
				List<Integer> ms = n.getJSONArray("motifs").toJavaList(Integer.class);
				out.add(new JSONObject().fluentPut("id", n.get("id")).fluentPut("alermdate", day(n.getIntValue("day"))).fluentPut("alermtitle", n.get("title"))
						.fluentPut("pubtime", time(n)).fluentPut("infotype", n.get("type")).fluentPut("daynum", n.getIntValue("day"))
						.fluentPut("starttime", day(n.getIntValue("day")) + " " + a.getString("start")).fluentPut("endtime", day(n.getIntValue("day")) + " " + a.getString("end"))
						.fluentPut("isbullish", 0).fluentPut("motifid", ms.isEmpty() ? 0 : ms.get(0))
						.fluentPut("isuse", millis(n, a.getString("end")) > System.currentTimeMillis() ? 1 : 0));
			}
			return ok().fluentPut("alerms", out);
		}
		case "research/getReportTab.json": {
			User u = user(p.get("userid"));
			boolean free = "0".equals(p.get("type")), first = num(p.get("id")) == 0;
			List<JSONObject> top = new ArrayList<>(), rest = new ArrayList<>();
			for (JSONObject r : list(data.getJSONArray("reports")))
				if ((r.getIntValue("free") == 1) == free) (r.getIntValue("top") == 1 ? top : rest).add(r);
			JSONArray tops = new JSONArray(), infos = new JSONArray();
			if (first) for (JSONObject r : top) tops.add(reportRow(r, u));
			for (JSONObject r : page(rest, num(p.get("id")), num(p.get("up")))) infos.add(reportRow(r, u));
			return ok().fluentPut("newtime", newestReport(free)).fluentPut("topinfos", tops).fluentPut("infos", infos);
		}
		case "research/reportBuy.json": {
			User u = user(p.get("userid"));
			JSONObject r = byId(data.getJSONArray("reports"), num(p.get("reportid")));
			if (r == null) return code(1);
			int cost = r.getIntValue("privilegebean") != 0 ? r.getIntValue("privilegebean") : r.getIntValue("beannum");
			if (remaining(r, u) > 0) {
				if (u.beans < cost) return code(10008).fluentPut("beannum", u.beans);
				u.beans -= cost;
				u.reports.add(r.getIntValue("id"));
			}
			return ok().fluentPut("beannum", u.beans);
		}
		case "research/getDetailById.json": {
			User u = user(p.get("userid"));
			JSONObject r = byId(data.getJSONArray("reports"), num(p.get("id")));
			if (r == null) return code(1);
			Set<String> liked = likes.getOrDefault(-r.getIntValue("id"), new LinkedHashSet<>());
			String body = remaining(r, u) > 0 ? "<p>" + esc(r.getString("brif")) + "</p>" : r.getString("body");
			return ok().fluentPut("id", r.get("id")).fluentPut("beannum", r.get("beannum")).fluentPut("title", r.get("title"))
					.fluentPut("brifcontent", r.get("brif")).fluentPut("content", html(r.getString("title"), r, body))
					.fluentPut("favournum", liked.size()).fluentPut("canfavour", liked.contains(u.userid) ? 0 : 1);
		}
		case "goods/topUpView.json": {
			JSONArray out = new JSONArray();
			for (JSONObject g : list(data.getJSONArray("goods")))
				out.add(new JSONObject().fluentPut("id", g.get("id")).fluentPut("desc1", g.get("desc1")).fluentPut("desc2", g.get("desc2")).fluentPut("desc3", g.get("desc3")));
			return ok().fluentPut("info", out);
		}
		case "goods/createOrder.json": {
			if (!md5("id=" + p.get("id") + "&userid=" + p.get("userid") + "&date=" + p.get("date")).equals(p.get("sign"))) return code(400001);
			JSONObject g = byId(data.getJSONArray("goods"), num(p.get("id")));
			if (g == null || g.getIntValue("onsale") != 1) return code(400004);
			Order o = new Order();
			o.no = "O" + (++seq);
			o.userid = user(p.get("userid")).userid;
			o.beans = g.getIntValue("beans");
			orders.put(o.no, o);
			String order = "partner=\"storm\"&out_trade_no=\"" + o.no + "\"&subject=\"" + g.getString("desc1") + "\"&body=\"" + g.getString("desc2")
					+ "\"&total_fee=\"" + g.getString("fee") + "\"&notify_url=\"" + root + APP + "goods/doCheckSign.json\"";
			return ok().fluentPut("content", order + "&sign=\"" + md5(order) + "\"&sign_type=\"MD5\"");
		}
		case "goods/doCheckSign.json": {
			if (!md5("userid=" + p.get("userid") + "&date=" + p.get("date")).equals(p.get("sign"))) return code(400001);
			if (!"9000".equals(p.get("resultStatus"))) return code(400002);
			User u = user(p.get("userid"));
			java.util.regex.Matcher mt = java.util.regex.Pattern.compile("out_trade_no=\"?(O\\d+)").matcher(p.getOrDefault("result", ""));
			Order o = null;
			if (mt.find()) o = orders.get(mt.group(1));
			else for (Order x : orders.values()) if (!x.paid && x.userid.equals(u.userid) && (o == null || x.no.compareTo(o.no) > 0)) o = x;
			if (o == null || o.paid || !o.userid.equals(u.userid)) return code(400003).fluentPut("beannum", u.beans);
			o.paid = true;
			u.beans += o.beans;
			return ok().fluentPut("beannum", u.beans);
		}
		default:
			return null;
		}
	}

	/** Test hook: count new viewpoints on a motif, newer than its others (kept in a system property, as one server serves the JVM). */
	public static void addViews(int motifId, int count) {
		String key = "storm.server.views." + motifId;
		System.setProperty(key, String.valueOf(Integer.getInteger(key, 0) + count));
	}

	/** A motif's viewpoints: data.json's and those added by addViews (ids motifId * 1000 + n). */
	static List<JSONObject> views(JSONObject m) {
		List<JSONObject> out = list(m.getJSONArray("views"));
		int id = m.getIntValue("id");
		for (int i = 1; i <= Integer.getInteger("storm.server.views." + id, 0); i++)
			out.add(new JSONObject().fluentPut("id", id * 1000 + i).fluentPut("day", 0).fluentPut("mcomment", "新观点" + i).fluentPut("madvance", 3));
		return out;
	}

	static JSONObject findFin(Map<String, String> p) {
		JSONObject info, o;
		JSONArray relate = new JSONArray();
		if ("1".equals(p.get("type"))) {
			o = motif(num(p.get("id")));
			if (o == null) return code(1);
			List<JSONObject> st = list(o.getJSONArray("astock"));
			st.addAll(list(o.getJSONArray("mstock")));
			int up = 0;
			for (JSONObject s : st) if (s.getDoubleValue("index") > 0) up++;
			info = finInfo(o).fluentPut("code", "").fluentPut("daynum", o.get("daynum")).fluentPut("incdaydesc", up + "只上涨")
					.fluentPut("risenum", up + "/" + st.size());
			for (JSONObject m : list(data.getJSONArray("motifs")))
				if (m != o && shareNews(m.getIntValue("id"), o.getIntValue("id"))) relate.add(priceVo(m));
		} else {
			o = stock(num(p.get("id")), p.get("code"));
			for (JSONObject ix : list(data.getJSONArray("indexes")))
				if (o == null && ix.getString("code").equals(p.get("code"))) o = ix;
			if (o == null) return code(1);
			int id = o.getIntValue("id");
			info = finInfo(o).fluentPut("code", o.get("code")).fluentPut("daynum", 0).fluentPut("incdaydesc", "").fluentPut("risenum", "")
					.fluentPut("volume", 1000000.0 * (1 + id % 50)).fluentPut("torate", (1 + id % 30) / 1000.0);
			for (JSONObject m : list(data.getJSONArray("motifs")))
				if (contains(m.getJSONArray("astock"), id) || contains(m.getJSONArray("mstock"), id)) relate.add(priceVo(m));
		}
		return ok().fluentPut("curstatus", isTrade() ? "交易中" : "已收盘")
				.fluentPut("curdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).fluentPut("info", info).fluentPut("relateinfo", relate);
	}

	static JSONObject finInfo(JSONObject o) {
		double price = o.getDoubleValue("price"), pre = price / (1 + o.getDoubleValue("index"));
		return new JSONObject().fluentPut("id", o.get("id")).fluentPut("name", o.get("name")).fluentPut("price", price).fluentPut("index", o.get("index"))
				.fluentPut("openprice", round(pre)).fluentPut("precloseprice", round(pre)).fluentPut("addprice", addprice(o));
	}

	static JSONObject infoByDay(String dayText) {
		JSONArray motifs = new JSONArray();
		int count = 0;
		for (JSONObject m : list(data.getJSONArray("motifs"))) {
			JSONArray infos = new JSONArray();
			for (JSONObject n : list(data.getJSONArray("news"))) {
				if (!day(n.getIntValue("day")).equals(dayText) || !n.getJSONArray("motifs").contains(m.getIntValue("id"))) continue;
				JSONObject st = stock(n.getIntValue("stock"), null);
				infos.add(new JSONObject().fluentPut("id", n.get("id")).fluentPut("title", n.get("title")).fluentPut("type", n.get("type"))
						.fluentPut("code", st == null ? null : st.get("code")).fluentPut("name", st == null ? "" : st.get("name"))
						.fluentPut("index", st == null ? "--" : pct(st.getDoubleValue("index"))).fluentPut("stockid", st == null ? -1 : st.get("id")));
			}
			if (infos.isEmpty()) continue;
			count += infos.size();
			motifs.add(new JSONObject().fluentPut("id", m.get("id")).fluentPut("name", m.get("name")).fluentPut("price", price(m))
					.fluentPut("index", pct(m.getDoubleValue("index"))).fluentPut("tindex", round(m.getDoubleValue("index") * 100)).fluentPut("isrec", m.get("rec")).fluentPut("infos", infos));
		}
		return ok().fluentPut("describe", count == 0 ? "当日无事件" : "当日" + count + "条事件").fluentPut("lunalCal", lunar(dayText)).fluentPut("motifs", motifs);
	}

	/** The day's Chinese lunar month and day, e.g. 十月廿五 (ICU's Chinese calendar). */
	static String lunar(String dayText) {
		return new com.ibm.icu.text.SimpleDateFormat("MMMMd", "d=hanidays", new com.ibm.icu.util.ULocale("zh@calendar=chinese")).format(java.sql.Date.valueOf(dayText));
	}

	static JSONObject reportRow(JSONObject r, User u) {
		long lock = r.getLongValue("lockdays") * DAY, since = System.currentTimeMillis() - (midnight(r.getIntValue("day")) + lock);
		int isnew = lock > 0 && since > 0 && since < 3 * DAY ? 2 : r.getIntValue("day") >= -1 ? 1 : 0;
		return new JSONObject().fluentPut("id", r.get("id")).fluentPut("title", r.get("title")).fluentPut("pubTime", day(r.getIntValue("day")))
				.fluentPut("type", r.get("type")).fluentPut("imgurl", img(r)).fluentPut("isnew", isnew).fluentPut("updatetime", 0)
				.fluentPut("remaintime", remaining(r, u)).fluentPut("locktime", lock).fluentPut("beannum", r.get("beannum"))
				.fluentPut("privilegebean", r.get("privilegebean")).fluentPut("readrate", r.get("readrate"));
	}

	/** Milliseconds a report stays locked for this user (0 = free, bought or past its lock time). */
	static long remaining(JSONObject r, User u) {
		if (r.getIntValue("free") == 1 || u.reports.contains(r.getIntValue("id"))) return 0;
		return Math.max(0, midnight(r.getIntValue("day")) + r.getLongValue("lockdays") * DAY - System.currentTimeMillis());
	}

	static JSONObject searchItem(int id, JSONObject o, JSONObject names, String code, int isLast) {
		return new JSONObject().fluentPut("id", id).fluentPut("pid", o.get("id")).fluentPut("name", names.get("name"))
				.fluentPut("namepinyin", names.get("pinyin")).fluentPut("namepy", names.get("py")).fluentPut("code", code).fluentPut("isLast", isLast);
	}

	static JSONObject priceVo(JSONObject m) {
		return new JSONObject().fluentPut("id", m.get("id")).fluentPut("name", m.get("name")).fluentPut("price", m.get("price"))
				.fluentPut("index", m.get("index")).fluentPut("daynum", m.get("daynum"));
	}

	static JSONArray stockRows(JSONArray a) {
		JSONArray out = new JSONArray();
		for (JSONObject s : list(a))
			out.add(new JSONObject().fluentPut("id", s.get("id")).fluentPut("code", s.get("code")).fluentPut("describe", s.get("describe"))
					.fluentPut("index", pct(s.getDoubleValue("index"))).fluentPut("name", s.get("name")).fluentPut("price", price(s)));
		return out;
	}

	static JSONArray motifRefs(JSONObject n) {
		JSONArray out = new JSONArray();
		for (Integer id : n.getJSONArray("motifs").toJavaList(Integer.class))
			out.add(new JSONObject().fluentPut("id", id).fluentPut("name", motif(id).get("name")));
		return out;
	}

	static boolean shareNews(int a, int b) {
		for (JSONObject n : list(data.getJSONArray("news")))
			if (n.getJSONArray("motifs").contains(a) && n.getJSONArray("motifs").contains(b)) return true;
		return false;
	}

	static boolean contains(JSONArray a, int id) {
		return byId(a, id) != null;
	}

	/** All A-share stocks of the data file, each once (the search lists no overseas stock). */
	static List<JSONObject> stocks() {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : list(data.getJSONArray("motifs")))
			for (JSONObject s : list(m.getJSONArray("astock"))) if (!out.contains(s) && stock(s.getIntValue("id"), null) == s) out.add(s);
		return out;
	}

	/** A stock by id, or by code when the id is 0. */
	static JSONObject stock(int id, String code) {
		for (JSONObject m : list(data.getJSONArray("motifs")))
			for (String k : new String[] { "astock", "mstock" })
				for (JSONObject s : list(m.getJSONArray(k)))
					if (id != 0 ? s.getIntValue("id") == id : s.getString("code").equals(code)) return s;
		return null;
	}

	/** The page of a list (newest first) around an anchor id: n > 0 newer than it, n < 0 older; anchor 0 = the newest. */
	static List<JSONObject> page(List<JSONObject> items, int anchor, int n) {
		List<JSONObject> desc = new ArrayList<>(items), out = new ArrayList<>();
		desc.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
		for (JSONObject o : desc) {
			int id = o.getIntValue("id");
			if (anchor == 0 || (n > 0 ? id > anchor : id < anchor)) out.add(o);
		}
		int max = Math.abs(n);
		if (out.size() <= max) return out;
		return n > 0 && anchor != 0 ? out.subList(out.size() - max, out.size()) : out.subList(0, max);
	}

	static List<JSONObject> list(JSONArray a) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
		return out;
	}

	/** An article as the app's web view shows it: zoomable text, a picture that opens on a tap. */
	static String page(JSONObject n) {
		List<Integer> ms = n.getJSONArray("motifs").toJavaList(Integer.class);
		JSONObject pic = new JSONObject().fluentPut("img", ms.isEmpty() ? "m7" : motif(ms.get(0)).getString("img"));
		return html(n.getString("title"), pic, n.getString("body"));
	}

	static String html(String title, JSONObject pic, String body) {
		String img = img(pic);
		return "<html><head><meta charset=\"utf-8\"><script>function doZoom(size){document.getElementById('content').style.fontSize=size+'px';}</script></head>"
				+ "<body><h3>" + esc(title) + "</h3><img src=\"" + img + "\" onclick=\"window.demo.onClick('" + img + "')\"/><div id=\"content\">" + body + "</div></body></html>";
	}

	static String timeDesc(int offset) {
		return offset == 0 ? "今天" : offset == -1 ? "昨天" : offset < 0 ? -offset + "天前" : offset + "天后";
	}

	static String pct(double frac) {
		return frac == 0 ? "--" : String.format("%+.2f%%", frac * 100);
	}

	static String price(JSONObject o) {
		return String.format("%.2f", o.getDoubleValue("price"));
	}

	static double addprice(JSONObject o) {
		return round(o.getDoubleValue("price") - o.getDoubleValue("price") / (1 + o.getDoubleValue("index")));
	}

	static double round(double d) {
		return Math.round(d * 100) / 100.0;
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
		int lastInfo = 0;
		for (JSONObject n : newsOf(0)) lastInfo = Math.max(lastInfo, n.getIntValue("id"));
		return ok().fluentPut("id", u.id).fluentPut("userid", u.userid).fluentPut("nickname", u.nickname).fluentPut("beannum", u.beans)
				.fluentPut("motifids", join(u.motifs)).fluentPut("collinfoids", join(u.infos)).fluentPut("collreportids", "")
				.fluentPut("infoids", join(u.infos)).fluentPut("reportids", join(u.reports)).fluentPut("unlockreportids", join(u.reports))
				.fluentPut("motifinfo", motifinfo).fluentPut("collinfos", collinfos)
				.fluentPut("cansign", !today().equals(u.lastSign)).fluentPut("signbeannum", signReward(u)).fluentPut("signday", signSlot(u))
				.fluentPut("totalnum", total).fluentPut("infoid", lastInfo)
				.fluentPut("newpaytime", newestReport(false)).fluentPut("newfreetime", newestReport(true)).fluentPut("addnum", 0);
	}

	/** Days signed in a row, counting from yesterday or today (0 when the run is broken). */
	static int currentSignDay(User u) {
		return u.lastSign != null && (u.lastSign.equals(today()) || u.lastSign.equals(day(-1))) ? u.signday : 0;
	}

	/** The sign-in strip position: days of the current run within the 7-day strip. */
	static int signSlot(User u) {
		int run = currentSignDay(u), n = data.getJSONArray("signRewards").size();
		return today().equals(u.lastSign) ? (run - 1) % n + 1 : run % n;
	}

	static int signReward(User u) {
		JSONArray r = data.getJSONArray("signRewards");
		return r.getIntValue(today().equals(u.lastSign) ? signSlot(u) - 1 : signSlot(u));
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

	/** Published news (not the days to come) of a motif, or all of them for motif 0. */
	static List<JSONObject> newsOf(int motifId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject n : list(data.getJSONArray("news")))
			if (n.getIntValue("day") <= 0 && (motifId == 0 || n.getJSONArray("motifs").contains(motifId))) out.add(n);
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
