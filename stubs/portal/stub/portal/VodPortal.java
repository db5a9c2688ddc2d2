package stub.portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the VOD portal (VODPORTAL): menus (operations) with their categories, topics,
 * paged programme lists, keyword search, hot words, programme details with episodes,
 * recommendations, play links to this server, and per account the favourites, play records with
 * break points and likes. A programme with a price is not owned: details answer isOwn false,
 * vodPlay answers a preview, payPlay and orderProduct answer insufficient balance (-1); only
 * {@link PortalServer#recordPurchase} makes it owned.
 */
class VodPortal {

	private final PortalServer server;
	private final JsonObject data;

	VodPortal(PortalServer server) {
		this.server = server;
		this.data = server.data;
	}

	private List<JsonObject> programmes() {
		return PortalServer.objects(data.get("programmes"));
	}

	/** The programme with this contentID, or the series one of whose episodes has it. */
	private JsonObject programme(String contentID) {
		for (JsonObject p : programmes()) {
			if (PortalServer.s(p, "contentID").equals(contentID)) {
				return p;
			}
			for (JsonObject e : PortalServer.objects(p.get("episodes"))) {
				if (PortalServer.s(e, "contentID").equals(contentID)) {
					return p;
				}
			}
		}
		return null;
	}

	private boolean owned(JsonObject p, String contentID) {
		return Double.parseDouble(PortalServer.s(p, "price")) == 0 || server.purchased.contains(PortalServer.s(p, "contentID"))
				|| server.purchased.contains(contentID);
	}

	private JsonObject menu(String code) {
		for (JsonObject m : PortalServer.objects(data.get("vodMenus"))) {
			if (PortalServer.s(m, "code").equals(code) || PortalServer.s(m, "id").equals(code)) {
				return m;
			}
		}
		return null;
	}

	/** A programme as the list parsers read it. */
	private JsonObject item(JsonObject p, int seq) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "contentID", "name", "imageLink", "subTitle", "definition", "type" }) {
			o.add(k, p.get(k));
		}
		int episodes = Math.max(1, PortalServer.objects(p.get("episodes")).size());
		o.addProperty("seq", seq);
		o.addProperty("amount", String.valueOf(episodes));
		o.addProperty("lastEpisode", String.valueOf(episodes));
		o.addProperty("lastEpisodeTitle", episodes > 1 ? PortalServer.s(PortalServer.objects(p.get("episodes")).get(episodes - 1), "name") : "");
		o.addProperty("flagPlayOuter", "0");
		return o;
	}

	private JsonObject items(String key, List<JsonObject> list, PortalServer.Call c, boolean counted) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : list) {
			l.add(item(p, l.size() + 1));
		}
		JsonArray a = PortalServer.page(l, c);
		return counted ? PortalServer.counted(key, a) : PortalServer.with(PortalServer.ret(0), key, a);
	}

	private static boolean has(String want, String value) {
		return want == null || want.equals(value);
	}

	private List<JsonObject> topicProgrammes(JsonObject t) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement id : t.getAsJsonArray("programmes")) {
			l.add(programme(id.getAsString()));
		}
		return l;
	}

	private JsonObject topic(String code) {
		for (JsonObject t : PortalServer.objects(data.get("topics"))) {
			if (PortalServer.s(t, "topicCode").equals(code)) {
				return t;
			}
		}
		return null;
	}

	private JsonObject operation(JsonObject m) {
		JsonObject o = new JsonObject();
		o.add("id", m.get("id"));
		o.add("operationCode", m.get("code"));
		o.add("operationName", m.get("name"));
		o.add("bgImage", m.get("imageLink"));
		return o;
	}

	private JsonObject playLink(JsonObject answer, String contentID) {
		answer.addProperty("playLink", server.baseUrl() + "/vod/" + contentID + "/index.m3u8");
		return answer;
	}

	/** An account's record of a programme (favourite or play record), as the record lists read it. */
	private JsonObject record(JsonObject p) {
		JsonObject r = item(p, 0);
		r.addProperty("breakPoint", "0");
		r.addProperty("playTime", PortalServer.now());
		r.add("duration", p.get("duration"));
		r.addProperty("isOffShelves", false);
		return r;
	}

	private JsonObject records(PortalServer.Call c, String list, boolean counted) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		String account = c.user();
		for (JsonObject r : server.users.list(account, list).values()) {
			if (has(c.str("contentID"), PortalServer.s(r, "contentID"))) {
				JsonArray series = new JsonArray();
				for (JsonObject e : PortalServer.objects(programme(PortalServer.s(r, "contentID")).get("episodes"))) {
					JsonObject o = e.deepCopy();
					o.addProperty("seq", String.valueOf(series.size() + 1));
					series.add(episode(account, e, o));
				}
				l.add(PortalServer.with(r.deepCopy(), "seriesList", series));
			}
		}
		Collections.reverse(l);
		for (int i = 0; i < l.size(); i++) {
			l.get(i).addProperty("seq", i + 1);
		}
		JsonArray a = PortalServer.page(l, c);
		return counted ? PortalServer.counted("vodList", a) : PortalServer.with(PortalServer.ret(0), "vodList", a);
	}

	/** An episode entry with the account's break point and play time of it. */
	private JsonObject episode(String account, JsonObject e, JsonObject o) {
		JsonObject er = account == null ? null : server.users.list(account, "vodEpisode").get(PortalServer.s(e, "contentID"));
		o.addProperty("breakPoint", er == null ? "0" : PortalServer.s(er, "breakPoint"));
		if (er != null) {
			o.add("playTime", er.get("playTime"));
		}
		return o;
	}

	private JsonObject product(JsonObject p) {
		JsonObject o = new JsonObject();
		o.addProperty("productID", "P" + PortalServer.s(p, "contentID"));
		o.addProperty("productName", PortalServer.s(p, "name"));
		o.add("price", p.get("price"));
		o.add("days", p.get("days"));
		o.add("contentID", p.get("contentID"));
		return o;
	}

	void register() {
		Map<String, PortalServer.Command> m = server.commands;
		String v = "VODPORTAL/";
		m.put(v + "menuConfigList", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject menu : PortalServer.objects(data.get("vodMenus"))) {
				a.add(PortalServer.without(menu, "categories", "id"));
			}
			return PortalServer.counted("configList", a);
		});
		m.put(v + "homeConfigList", c -> PortalServer.counted("configList", data.getAsJsonArray("vodHome")));
		m.put(v + "operationList", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject menu : PortalServer.objects(data.get("vodMenus"))) {
				a.add(operation(menu));
			}
			return PortalServer.counted("operationList", a);
		});
		m.put(v + "operationDetail", c -> {
			JsonObject menu = menu(String.valueOf(c.str("operationCode")));
			return menu == null ? PortalServer.ret(-1) : PortalServer.with(PortalServer.ret(0), "operationInfo", operation(menu));
		});
		m.put(v + "categoryOperationList", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject menu : PortalServer.objects(data.get("vodMenus"))) {
				for (JsonObject cat : PortalServer.objects(menu.get("categories"))) {
					if (has(c.str("categoryID"), PortalServer.s(cat, "categoryID")) && !a.contains(operation(menu))) {
						a.add(operation(menu));
					}
				}
			}
			return PortalServer.counted("operationList", a);
		});
		m.put(v + "categoryList", c -> {
			String parent = c.str("parentID");
			JsonArray a = new JsonArray();
			for (JsonObject menu : PortalServer.objects(data.get("vodMenus"))) {
				JsonArray cats = new JsonArray();
				for (JsonObject cat : PortalServer.objects(menu.get("categories"))) {
					JsonObject o = cat.deepCopy();
					o.add("parentID", menu.get("code"));
					cats.add(o);
				}
				if (parent == null || "0".equals(parent)) {
					JsonObject o = new JsonObject();
					o.add("id", menu.get("id"));
					o.add("categoryID", menu.get("code"));
					o.add("name", menu.get("name"));
					o.addProperty("parentID", "0");
					o.add("typeList", cats);
					a.add(o);
				} else if (menu(parent) == menu) {
					a.addAll(cats);
				}
			}
			return PortalServer.counted("typeList", a);
		});
		m.put(v + "operationCategoryList", c -> {
			JsonObject menu = menu(String.valueOf(c.str("operationCode")));
			return PortalServer.counted("categoryList", menu == null ? new JsonArray() : menu.getAsJsonArray("categories"));
		});
		m.put(v + "programList", c -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject p : programmes()) {
				String root = c.str("rootCategoryID");
				if (has(c.str("operationCode"), PortalServer.s(p, "menu"))
						&& (root == null || root.equals(PortalServer.s(p, "category")) || root.equals(PortalServer.s(p, "menu")))) {
					l.add(p);
				}
			}
			return items("vodList", l, c, true);
		});
		m.put(v + "vodSearch", c -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			String key = c.str("key") == null ? "" : c.str("key").toLowerCase();
			JsonObject topic = c.str("topicCode") == null ? null : topic(c.str("topicCode"));
			for (JsonObject p : programmes()) {
				String text = (PortalServer.s(p, "name") + " " + PortalServer.s(p, "actor") + " " + PortalServer.s(p, "director")).toLowerCase();
				if (text.contains(key) && has(c.str("operationCode"), PortalServer.s(p, "menu"))
						&& has(c.str("rootCategoryID"), PortalServer.s(p, "menu")) && has(c.str("categoryID"), PortalServer.s(p, "category"))
						&& (topic == null || topicProgrammes(topic).contains(p))) {
					l.add(p);
				}
			}
			return items("vodList", l, c, true);
		});
		m.put(v + "topSearchWrods", c -> {
			JsonArray a = new JsonArray();
			for (JsonElement w : data.getAsJsonArray("vodHotWords")) {
				if ((c.str("key") == null || w.getAsString().contains(c.str("key"))) && a.size() < c.num("count", Integer.MAX_VALUE)) {
					JsonObject o = new JsonObject();
					o.addProperty("seq", a.size() + 1);
					o.add("name", w);
					o.add("abbName", w);
					a.add(o);
				}
			}
			return PortalServer.counted("keyList", a);
		});
		m.put(v + "associationProgramList", c -> {
			JsonObject self = programme(String.valueOf(c.str("contentID")));
			if (self == null) {
				return PortalServer.counted("vodList", new JsonArray());
			}
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (String by : new String[] { "category", "menu", null }) {
				for (JsonObject p : programmes()) {
					if (p != self && !l.contains(p) && (by == null || PortalServer.s(p, by).equals(PortalServer.s(self, by)))) {
						l.add(p);
					}
				}
			}
			return items("vodList", l.subList(0, Math.min(l.size(), c.num("count", 6))), c, true);
		});
		m.put(v + "topicList", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject t : PortalServer.objects(data.get("topics"))) {
				if (has(c.str("operationCode"), PortalServer.s(t, "menu")) && has(c.str("categoryID"), PortalServer.s(t, "category"))) {
					a.add(PortalServer.without(t, "programmes", "menu", "category"));
				}
			}
			return PortalServer.counted("topicList", a);
		});
		m.put(v + "categoryTopicList", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject t : PortalServer.objects(data.get("topics"))) {
				if (has(c.str("categoryID"), PortalServer.s(t, "category"))) {
					JsonObject o = PortalServer.without(t, "programmes", "menu", "category");
					o.add("vodList", items("vodList", topicProgrammes(t), c, true).get("vodList"));
					a.add(o);
				}
			}
			return PortalServer.counted("topicList", a);
		});
		m.put(v + "topicProgramList", c -> {
			JsonObject t = topic(String.valueOf(c.str("topicCode")));
			return items("vodList", t == null ? new ArrayList<JsonObject>() : topicProgrammes(t), c, true);
		});
		m.put(v + "topicDetail", c -> {
			JsonObject t = topic(String.valueOf(c.str("topicCode")));
			return t == null ? PortalServer.ret(-1) : PortalServer.with(PortalServer.ret(0), "topicInfo", PortalServer.without(t, "programmes"));
		});
		m.put(v + "programDetail", c -> {
			String account = c.accountIfAny();
			JsonObject p = programme(String.valueOf(c.str("contentID")));
			if (p == null) {
				return PortalServer.ret(-1);
			}
			JsonObject d = PortalServer.without(p, "episodes", "menu", "category", "price", "days");
			d.addProperty("ret", 0);
			d.add("rootCategory", p.get("menu"));
			d.add("category", p.get("category"));
			d.addProperty("isOwn", owned(p, null));
			JsonObject rec = account == null ? null : server.users.list(account, "vodPlay").get(PortalServer.s(p, "contentID"));
			if (rec != null) {
				for (String k : new String[] { "breakPoint", "playTime", "lastPlayEpisode" }) {
					d.add(k, rec.get(k));
				}
			}
			JsonArray series = new JsonArray();
			for (JsonObject e : PortalServer.objects(p.get("episodes"))) {
				JsonObject o = e.deepCopy();
				o.addProperty("seq", String.valueOf(series.size() + 1));
				o.addProperty("isOwn", owned(p, PortalServer.s(e, "contentID")));
				series.add(episode(account, e, o));
			}
			JsonObject it = item(p, 1);
			for (String k : new String[] { "amount", "lastEpisode", "lastEpisodeTitle" }) {
				d.add(k, it.get(k));
			}
			return PortalServer.with(d, "seriesList", series);
		});
		m.put(v + "vodPlay", c -> {
			String account = c.account();
			String id = String.valueOf(c.str("contentID"));
			JsonObject p = programme(id);
			if (p == null) {
				return PortalServer.ret(-1);
			}
			if (account != null && !server.users.list(account, "vodPlay").containsKey(PortalServer.s(p, "contentID"))) {
				server.users.list(account, "vodPlay").put(PortalServer.s(p, "contentID"), record(p));
			}
			if (owned(p, id)) {
				return playLink(PortalServer.ret(0), id);
			}
			JsonObject o = playLink(PortalServer.ret(1), id);
			o.addProperty("previewStart", 0);
			o.add("previewLength", data.get("previewSeconds"));
			return o;
		});
		m.put(v + "payPlay", c -> {
			c.user();
			String id = String.valueOf(c.str("contentID"));
			JsonObject p = programme(id);
			return p == null ? PortalServer.ret(-3) : owned(p, id) ? playLink(PortalServer.ret(0), id) : PortalServer.ret(-1);
		});
		m.put(v + "inquiry", c -> {
			c.user();
			JsonObject p = programme(String.valueOf(c.str("contentID")));
			if (p == null) {
				return PortalServer.ret(-1);
			}
			JsonObject o = PortalServer.ret(0);
			o.add("amount", p.get("price"));
			o.addProperty("isLock", false);
			o.add("days", p.get("days"));
			JsonArray products = new JsonArray();
			products.add(product(p));
			return PortalServer.with(o, "productList", products);
		});
		m.put(v + "operationProductList", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject p : programmes()) {
				if (has(c.str("operationCode"), PortalServer.s(p, "menu")) && Double.parseDouble(PortalServer.s(p, "price")) > 0) {
					a.add(product(p));
				}
			}
			return PortalServer.with(PortalServer.ret(0), "productList", a);
		});
		m.put(v + "orderProduct", c -> {
			c.user();
			return PortalServer.ret(-1);
		});
		m.put(v + "uploadOrder", c -> {
			server.users.list(c.user(), "order").put(String.valueOf(c.str("orderId")), c.p.deepCopy());
			return PortalServer.ret(0);
		});
		m.put(v + "interruptPlay", c -> {
			String id = String.valueOf(c.str("contentID"));
			JsonObject p = programme(id);
			if (p == null) {
				return PortalServer.ret(-1);
			}
			Map<String, JsonObject> l = server.users.list(c.user(), "vodPlay");
			JsonObject r = l.containsKey(PortalServer.s(p, "contentID")) ? l.remove(PortalServer.s(p, "contentID")) : record(p);
			String bp = c.str("breakPoint") == null ? "0" : c.str("breakPoint");
			r.addProperty("breakPoint", bp);
			r.addProperty("playTime", PortalServer.now());
			if (!id.equals(PortalServer.s(p, "contentID"))) {
				r.addProperty("lastPlayEpisode", id);
				JsonObject er = new JsonObject();
				er.addProperty("breakPoint", bp);
				er.addProperty("playTime", PortalServer.now());
				server.users.list(c.user(), "vodEpisode").put(id, er);
			}
			l.put(PortalServer.s(p, "contentID"), r);
			return PortalServer.ret(0);
		});
		m.put(v + "playRecordList", c -> records(c, "vodPlay", false));
		m.put(v + "newPlayRecordList", c -> records(c, "vodPlay", true));
		m.put(v + "deletePlayRecord", c -> {
			Map<String, JsonObject> l = server.users.list(c.user(), "vodPlay");
			for (String id : c.ids("contentID")) {
				l.remove(id);
			}
			return PortalServer.ret(0);
		});
		m.put(v + "favoriteList", c -> records(c, "vodFavorite", false));
		m.put(v + "newFavoriteList", c -> records(c, "vodFavorite", true));
		m.put(v + "addFavorite", c -> {
			Map<String, JsonObject> l = server.users.list(c.user(), "vodFavorite");
			JsonObject p = programme(String.valueOf(c.str("contentID")));
			if (p == null) {
				return PortalServer.ret(-1);
			}
			if (l.containsKey(PortalServer.s(p, "contentID"))) {
				return PortalServer.ret(1);
			}
			l.put(PortalServer.s(p, "contentID"), record(p));
			return PortalServer.ret(0);
		});
		m.put(v + "deleteFavorite", c -> {
			Map<String, JsonObject> l = server.users.list(c.user(), "vodFavorite");
			for (String id : c.ids("contentID")) {
				l.remove(id);
			}
			return PortalServer.ret(0);
		});
		m.put(v + "praiseDegrade", c -> {
			Map<String, JsonObject> l = server.users.list(c.user(), "praise");
			JsonObject p = programme(String.valueOf(c.str("contentID")));
			if (p == null) {
				return PortalServer.ret(-1);
			}
			if (l.containsKey(PortalServer.s(p, "contentID"))) {
				return PortalServer.ret(1);
			}
			String key = "2".equals(c.str("type")) ? "degradeCount" : "praiseCount";
			p.addProperty(key, String.valueOf(p.get(key).getAsInt() + 1));
			l.put(PortalServer.s(p, "contentID"), PortalServer.with(new JsonObject(), "type", new com.google.gson.JsonPrimitive(c.num("type", 1))));
			return PortalServer.ret(0);
		});
		m.put(v + "praiseDegradeDetail", c -> {
			JsonObject vote = server.users.list(c.user(), "praise").get(String.valueOf(c.str("contentID")));
			return vote == null ? PortalServer.ret(0) : PortalServer.with(PortalServer.ret(1), "type", vote.get("type"));
		});
	}
}
