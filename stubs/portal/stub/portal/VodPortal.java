package stub.portal;

import static stub.portal.PortalServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the VOD portal (VODPORTAL): menus (operations) with their categories and a
 * category's filter levels (its typeList), topics, paged programme lists (count = all matches),
 * keyword search filtered by categories (a programme's own or its tags) and sorted newest (the
 * data's order) or hottest (play count), hot words, programme details with episodes,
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
		return objects(data.get("programmes"));
	}

	/** The programme with this contentID, or the series one of whose episodes has it. */
	private JsonObject programme(String contentID) {
		for (JsonObject p : programmes()) {
			if (s(p, "contentID").equals(contentID)) {
				return p;
			}
			for (JsonObject e : objects(p.get("episodes"))) {
				if (s(e, "contentID").equals(contentID)) {
					return p;
				}
			}
		}
		return null;
	}

	/** The length in seconds of the programme or episode with this contentID, 0 when there is none. */
	int length(String contentID) {
		JsonObject p = programme(contentID);
		for (JsonObject e : p == null ? new ArrayList<JsonObject>() : objects(p.get("episodes"))) {
			if (s(e, "contentID").equals(contentID)) {
				return e.get("duration").getAsInt();
			}
		}
		return p == null || p.get("duration") == null ? 0 : p.get("duration").getAsInt();
	}

	private boolean owned(JsonObject p, String contentID) {
		return Double.parseDouble(s(p, "price")) == 0 || server.purchased.contains(s(p, "contentID"))
				|| server.purchased.contains(contentID);
	}

	private JsonObject menu(String code) {
		for (JsonObject m : objects(data.get("vodMenus"))) {
			if (s(m, "code").equals(code) || s(m, "id").equals(code)) {
				return m;
			}
		}
		return null;
	}

	/** A programme as the list parsers read it. */
	private JsonObject item(JsonObject p, int seq) {
		List<JsonObject> eps = objects(p.get("episodes"));
		String n = String.valueOf(Math.max(1, eps.size()));
		return merge(pick(p, "contentID", "name", "imageLink", "subTitle", "definition", "type"), o("seq", seq, "amount", n, "lastEpisode", n,
				"lastEpisodeTitle", eps.isEmpty() ? "" : s(eps.get(eps.size() - 1), "name"), "flagPlayOuter", "0"));
	}

	private JsonObject items(String key, List<JsonObject> list, Call c, boolean counted) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : list) {
			l.add(item(p, l.size() + 1));
		}
		JsonArray a = page(l, c);
		return counted ? o("count", l.size(), key, a) : with(ret(0), key, a);
	}

	private static boolean has(String want, String value) {
		return want == null || want.equals(value);
	}

	/** Whether the programme is in every one of the filter's categories (its own or its tags). */
	private static boolean inAll(List<String> ids, JsonObject p) {
		for (String id : ids) {
			if (!id.equals(s(p, "category")) && (p.get("tags") == null || !p.getAsJsonArray("tags").contains(GSON.toJsonTree(id)))) {
				return false;
			}
		}
		return true;
	}

	private List<JsonObject> topicProgrammes(JsonObject t) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement id : t.getAsJsonArray("programmes")) {
			l.add(programme(id.getAsString()));
		}
		return l;
	}

	private JsonObject topic(String code) {
		for (JsonObject t : objects(data.get("topics"))) {
			if (s(t, "topicCode").equals(code)) {
				return t;
			}
		}
		return null;
	}

	private JsonObject operation(JsonObject m) {
		return o("id", m.get("id"), "operationCode", m.get("code"), "operationName", m.get("name"), "bgImage", m.get("imageLink"));
	}

	private JsonObject playLink(JsonObject answer, String contentID) {
		return with(answer, "playLink", GSON.toJsonTree(server.baseUrl() + "/vod/" + contentID + "/index.m3u8"));
	}

	/** An account's record of a programme (favourite or play record), as the record lists read it. */
	private JsonObject record(JsonObject p) {
		return merge(item(p, 0), o("breakPoint", "0", "playTime", now(), "duration", p.get("duration"), "isOffShelves", false));
	}

	private JsonObject records(Call c, String list, boolean counted) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		String account = c.user();
		for (JsonObject r : server.users.list(account, list).values()) {
			if (has(c.str("contentID"), s(r, "contentID"))) {
				JsonArray series = new JsonArray();
				for (JsonObject e : objects(programme(s(r, "contentID")).get("episodes"))) {
					JsonObject o = e.deepCopy();
					o.addProperty("seq", String.valueOf(series.size() + 1));
					series.add(episode(account, e, o));
				}
				l.add(with(r.deepCopy(), "seriesList", series));
			}
		}
		Collections.reverse(l);
		for (int i = 0; i < l.size(); i++) {
			l.get(i).addProperty("seq", i + 1);
		}
		JsonArray a = page(l, c);
		return counted ? o("count", l.size(), "vodList", a) : with(ret(0), "vodList", a);
	}

	/** An episode entry with the account's break point and play time of it. */
	private JsonObject episode(String account, JsonObject e, JsonObject o) {
		JsonObject er = account == null ? null : server.users.list(account, "vodEpisode").get(s(e, "contentID"));
		o.addProperty("breakPoint", er == null ? "0" : s(er, "breakPoint"));
		if (er != null) {
			o.add("playTime", er.get("playTime"));
		}
		return o;
	}

	private JsonObject product(JsonObject p) {
		return o("productID", "P" + s(p, "contentID"), "productName", p.get("name"), "price", p.get("price"), "days", p.get("days"), "contentID", p.get("contentID"));
	}

	private JsonObject remove(Call c, String list) {
		Map<String, JsonObject> l = server.users.list(c.user(), list);
		for (String id : c.ids("contentID")) {
			l.remove(id);
		}
		return ret(0);
	}

	void register() {
		Map<String, Command> m = server.commands;
		String v = "VODPORTAL/";
		m.put(v + "menuConfigList", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject menu : objects(data.get("vodMenus"))) {
				a.add(without(menu, "categories", "id"));
			}
			return counted("configList", a);
		});
		m.put(v + "homeConfigList", c -> counted("configList", data.getAsJsonArray("vodHome")));
		m.put(v + "operationList", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject menu : objects(data.get("vodMenus"))) {
				a.add(operation(menu));
			}
			return counted("operationList", a);
		});
		m.put(v + "operationDetail", c -> {
			JsonObject menu = menu(String.valueOf(c.str("operationCode")));
			return menu == null ? ret(-1) : with(ret(0), "operationInfo", operation(menu));
		});
		m.put(v + "categoryOperationList", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject menu : objects(data.get("vodMenus"))) {
				for (JsonObject cat : objects(menu.get("categories"))) {
					if (has(c.str("categoryID"), s(cat, "categoryID")) && !a.contains(operation(menu))) {
						a.add(operation(menu));
					}
				}
			}
			return counted("operationList", a);
		});
		m.put(v + "categoryList", c -> {
			String parent = c.str("parentID");
			JsonArray a = new JsonArray();
			for (JsonObject menu : objects(data.get("vodMenus"))) {
				JsonArray cats = new JsonArray();
				for (JsonObject cat : objects(menu.get("categories"))) {
					JsonObject o = cat.deepCopy();
					o.add("parentID", menu.get("code"));
					cats.add(o);
				}
				if (parent == null || "0".equals(parent)) {
					a.add(o("id", menu.get("id"), "categoryID", menu.get("code"), "name", menu.get("name"), "parentID", "0", "typeList", cats));
				} else if (menu(parent) == menu) {
					a.addAll(cats);
				}
				for (JsonObject cat : objects(menu.get("categories"))) {
					if (parent != null && parent.equals(s(cat, "categoryID"))) {
						for (JsonObject level : objects(cat.get("typeList"))) {
							a.add(with(level.deepCopy(), "parentID", cat.get("categoryID")));
						}
					}
				}
			}
			return counted("typeList", a);
		});
		m.put(v + "operationCategoryList", c -> {
			JsonObject menu = menu(String.valueOf(c.str("operationCode")));
			return counted("categoryList", menu == null ? new JsonArray() : menu.getAsJsonArray("categories"));
		});
		m.put(v + "programList", c -> {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject p : programmes()) {
				String root = c.str("rootCategoryID");
				if (has(c.str("operationCode"), s(p, "menu"))
						&& (root == null || root.equals(s(p, "category")) || root.equals(s(p, "menu")))) {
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
				String text = (s(p, "name") + " " + s(p, "actor") + " " + s(p, "director")).toLowerCase();
				if (text.contains(key) && has(c.str("operationCode"), s(p, "menu"))
						&& (has(c.str("rootCategoryID"), s(p, "menu")) || has(c.str("rootCategoryID"), s(p, "category")))
						&& inAll(c.ids("categoryID"), p) && (topic == null || topicProgrammes(topic).contains(p))) {
					l.add(p);
				}
			}
			if (c.num("orderType", 1) == 2) {
				l.sort((x, y) -> Integer.parseInt(s(y, "playCount")) - Integer.parseInt(s(x, "playCount")));
			}
			return items("vodList", l, c, true);
		});
		m.put(v + "topSearchWrods", c -> {
			JsonArray a = new JsonArray();
			for (JsonElement w : data.getAsJsonArray("vodHotWords")) {
				if ((c.str("key") == null || w.getAsString().contains(c.str("key"))) && a.size() < c.num("count", Integer.MAX_VALUE)) {
					a.add(o("seq", a.size() + 1, "name", w, "abbName", w));
				}
			}
			return counted("keyList", a);
		});
		m.put(v + "associationProgramList", c -> {
			JsonObject self = programme(String.valueOf(c.str("contentID")));
			if (self == null) {
				return counted("vodList", new JsonArray());
			}
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (String by : new String[] { "category", "menu", null }) {
				for (JsonObject p : programmes()) {
					if (p != self && !l.contains(p) && (by == null || s(p, by).equals(s(self, by)))) {
						l.add(p);
					}
				}
			}
			return items("vodList", l.subList(0, Math.min(l.size(), c.num("count", 6))), c, true);
		});
		m.put(v + "topicList", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject t : objects(data.get("topics"))) {
				if (has(c.str("operationCode"), s(t, "menu")) && has(c.str("categoryID"), s(t, "category"))) {
					a.add(without(t, "programmes", "menu", "category"));
				}
			}
			return counted("topicList", a);
		});
		m.put(v + "categoryTopicList", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject t : objects(data.get("topics"))) {
				if (has(c.str("categoryID"), s(t, "category"))) {
					JsonObject o = without(t, "programmes", "menu", "category");
					o.add("vodList", items("vodList", topicProgrammes(t), c, true).get("vodList"));
					a.add(o);
				}
			}
			return counted("topicList", a);
		});
		m.put(v + "topicProgramList", c -> {
			JsonObject t = topic(String.valueOf(c.str("topicCode")));
			return items("vodList", t == null ? new ArrayList<JsonObject>() : topicProgrammes(t), c, true);
		});
		m.put(v + "topicDetail", c -> {
			JsonObject t = topic(String.valueOf(c.str("topicCode")));
			return t == null ? ret(-1) : ret(0, "topicInfo", without(t, "programmes"));
		});
		m.put(v + "programDetail", c -> {
			String account = c.accountIfAny();
			JsonObject p = programme(String.valueOf(c.str("contentID")));
			if (p == null) {
				return ret(-1);
			}
			JsonObject d = merge(without(p, "episodes", "menu", "price", "days"), pick(item(p, 1), "amount", "lastEpisode", "lastEpisodeTitle"));
			JsonObject rec = account == null ? null : server.users.list(account, "vodPlay").get(s(p, "contentID"));
			if (rec != null) {
				merge(d, pick(rec, "breakPoint", "playTime", "lastPlayEpisode"));
			}
			JsonArray series = new JsonArray();
			for (JsonObject e : objects(p.get("episodes"))) {
				series.add(episode(account, e, merge(e.deepCopy(), o("seq", String.valueOf(series.size() + 1), "isOwn", owned(p, s(e, "contentID"))))));
			}
			return merge(d, ret(0, "rootCategory", p.get("menu"), "isOwn", owned(p, null), "seriesList", series));
		});
		m.put(v + "vodPlay", c -> {
			String account = c.account();
			String id = String.valueOf(c.str("contentID"));
			JsonObject p = programme(id);
			if (p == null) {
				return ret(-1);
			}
			if (account != null) {
				server.users.list(account, "vodPlay").putIfAbsent(s(p, "contentID"), record(p));
			}
			return playLink(owned(p, id) ? ret(0) : ret(1, "previewStart", 0, "previewLength", data.get("previewSeconds")), id);
		});
		m.put(v + "payPlay", c -> {
			c.user();
			String id = String.valueOf(c.str("contentID"));
			JsonObject p = programme(id);
			return p == null ? ret(-3) : owned(p, id) ? playLink(ret(0), id) : ret(-1);
		});
		m.put(v + "inquiry", c -> {
			c.user();
			JsonObject p = programme(String.valueOf(c.str("contentID")));
			if (p == null) {
				return ret(-1);
			}
			JsonArray products = new JsonArray();
			products.add(product(p));
			return ret(0, "amount", p.get("price"), "isLock", false, "days", p.get("days"), "productList", products);
		});
		m.put(v + "operationProductList", c -> {
			JsonArray a = new JsonArray();
			for (JsonObject p : programmes()) {
				if (has(c.str("operationCode"), s(p, "menu")) && Double.parseDouble(s(p, "price")) > 0) {
					a.add(product(p));
				}
			}
			return ret(0, "productList", a);
		});
		m.put(v + "orderProduct", c -> ret(c.user() == null ? -2 : -1));
		m.put(v + "uploadOrder", c -> {
			server.users.list(c.user(), "order").put(String.valueOf(c.str("orderId")), c.p.deepCopy());
			return ret(0);
		});
		m.put(v + "interruptPlay", c -> {
			String id = String.valueOf(c.str("contentID"));
			JsonObject p = programme(id);
			if (p == null) {
				return ret(-1);
			}
			Map<String, JsonObject> l = server.users.list(c.user(), "vodPlay");
			JsonObject r = l.containsKey(s(p, "contentID")) ? l.remove(s(p, "contentID")) : record(p);
			String bp = c.str("breakPoint") == null ? "0" : c.str("breakPoint");
			r.addProperty("breakPoint", bp);
			r.addProperty("playTime", now());
			if (!id.equals(s(p, "contentID"))) {
				r.addProperty("lastPlayEpisode", id);
				server.users.list(c.user(), "vodEpisode").put(id, o("breakPoint", bp, "playTime", now()));
			}
			l.put(s(p, "contentID"), r);
			return ret(0);
		});
		m.put(v + "playRecordList", c -> records(c, "vodPlay", false));
		m.put(v + "newPlayRecordList", c -> records(c, "vodPlay", true));
		m.put(v + "deletePlayRecord", c -> remove(c, "vodPlay"));
		m.put(v + "favoriteList", c -> records(c, "vodFavorite", false));
		m.put(v + "newFavoriteList", c -> records(c, "vodFavorite", true));
		m.put(v + "addFavorite", c -> {
			Map<String, JsonObject> l = server.users.list(c.user(), "vodFavorite");
			JsonObject p = programme(String.valueOf(c.str("contentID")));
			if (p == null) {
				return ret(-1);
			}
			return l.putIfAbsent(s(p, "contentID"), record(p)) != null ? ret(1) : ret(0);
		});
		m.put(v + "deleteFavorite", c -> remove(c, "vodFavorite"));
		m.put(v + "praiseDegrade", c -> {
			Map<String, JsonObject> l = server.users.list(c.user(), "praise");
			JsonObject p = programme(String.valueOf(c.str("contentID")));
			if (p == null) {
				return ret(-1);
			}
			if (l.containsKey(s(p, "contentID"))) {
				return ret(1);
			}
			String key = "2".equals(c.str("type")) ? "degradeCount" : "praiseCount";
			p.addProperty(key, String.valueOf(p.get(key).getAsInt() + 1));
			l.put(s(p, "contentID"), o("type", c.num("type", 1)));
			return ret(0);
		});
		m.put(v + "praiseDegradeDetail", c -> {
			JsonObject vote = server.users.list(c.user(), "praise").get(String.valueOf(c.str("contentID")));
			return vote == null ? ret(0) : ret(1, "type", vote.get("type"));
		});
	}
}
