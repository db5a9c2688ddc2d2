package stub.portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the EPG portal (EPGPORTAL): channel groups and channels, live, time-shift and
 * look-back play links to this server, programme guides built from each channel's one-day
 * schedule (applied to whatever date is asked, so past dates are the look-back), the current and
 * next programmes by the clock, EPG search, hot words and channels, ads, slide shows, software
 * versions, system time, regions, and per account the TV favourites, programme favourites,
 * reservations and watch records.
 */
class EpgPortal {

	static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private final PortalServer server;
	private final JsonObject data;

	EpgPortal(PortalServer server) {
		this.server = server;
		this.data = server.data;
	}

	/** One programme of a channel on one day. Its id encodes channel, day and index. */
	final class Event {
		final JsonObject ch;
		final LocalDate day;
		final int idx;
		final LocalDateTime start;
		final LocalDateTime end;
		final JsonObject src;

		Event(JsonObject ch, LocalDate day, int idx, LocalDateTime start, LocalDateTime end, JsonObject src) {
			this.ch = ch;
			this.day = day;
			this.idx = idx;
			this.start = start;
			this.end = end;
			this.src = src;
		}

		String id() {
			long ymd = day.getYear() * 10000L + day.getMonthValue() * 100 + day.getDayOfMonth();
			return String.valueOf(ch.get("id").getAsLong() * 10000000000L + ymd * 100 + idx);
		}

		String name() {
			return PortalServer.s(src, "name");
		}

		/** 1 ended, 2 on now, 3 not yet started. */
		int flag() {
			LocalDateTime now = LocalDateTime.now();
			return end.isBefore(now) || end.isEqual(now) ? 1 : start.isAfter(now) ? 3 : 2;
		}

		JsonObject json(boolean timeOnly) {
			JsonObject o = new JsonObject();
			o.addProperty("id", id());
			o.addProperty("startTime", (timeOnly ? start.format(HM) : start.format(PortalServer.FULL)));
			o.addProperty("endTime", (timeOnly ? end.format(HM) : end.format(PortalServer.FULL)));
			o.addProperty("eventName", name());
			o.add("serviceID", ch.get("id"));
			o.addProperty("eventFlag", String.valueOf(flag()));
			o.addProperty("eventType", PortalServer.s(src, "type"));
			o.addProperty("description", PortalServer.s(src, "description"));
			return o;
		}

		/** As the favourite, reservation and watch lists give it. */
		JsonObject record() {
			JsonObject o = new JsonObject();
			o.add("serviceID", ch.get("id"));
			o.add("serviceName", ch.get("name"));
			o.addProperty("eventID", id());
			o.addProperty("startTime", start.format(PortalServer.FULL));
			o.addProperty("endTime", end.format(PortalServer.FULL));
			o.addProperty("eventName", name());
			o.addProperty("breakPoint", "0");
			o.addProperty("playTime", PortalServer.now());
			o.add("imageLink", ch.get("imageLink"));
			o.add("levelImageLink", ch.get("levelImageLink"));
			return o;
		}
	}

	/** A channel's programmes on a day: each entry runs until the next one starts, the last until the first's time the next day. */
	List<Event> day(JsonObject ch, LocalDate day) {
		List<JsonObject> s = PortalServer.objects(ch.get("schedule"));
		List<Event> l = new ArrayList<Event>();
		for (int i = 0; i < s.size(); i++) {
			LocalDateTime start = day.atTime(LocalTime.parse(PortalServer.s(s.get(i), "start")));
			LocalDateTime end = i + 1 < s.size() ? day.atTime(LocalTime.parse(PortalServer.s(s.get(i + 1), "start")))
					: day.plusDays(1).atTime(LocalTime.parse(PortalServer.s(s.get(0), "start")));
			l.add(new Event(ch, day, i, start, end, s.get(i)));
		}
		return l;
	}

	Event event(String id) {
		try {
			long n = Long.parseLong(id.trim());
			int ymd = (int) (n / 100 % 100000000L);
			JsonObject ch = channel(String.valueOf(n / 10000000000L));
			List<Event> d = ch == null ? null : day(ch, LocalDate.of(ymd / 10000, ymd / 100 % 100, ymd % 100));
			return d == null || n % 100 >= d.size() ? null : d.get((int) (n % 100));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The programme on now and the ones after it, count in all. */
	List<Event> fromNow(JsonObject ch, int count) {
		LocalDateTime now = LocalDateTime.now();
		List<Event> l = new ArrayList<Event>();
		for (LocalDate d = now.toLocalDate().minusDays(1); l.size() < count && d.isBefore(now.toLocalDate().plusDays(3)); d = d.plusDays(1)) {
			for (Event e : day(ch, d)) {
				if (e.end.isAfter(now) && l.size() < count) {
					l.add(e);
				}
			}
		}
		return l;
	}

	JsonObject channel(String id) {
		for (JsonObject ch : PortalServer.objects(data.get("channels"))) {
			if (PortalServer.s(ch, "id").equals(id) || PortalServer.s(ch, "name").equals(id)) {
				return ch;
			}
		}
		return null;
	}

	/** A channel as the app's Tv reads it, with its live play link. */
	JsonObject tv(JsonObject ch) {
		JsonObject o = PortalServer.without(ch, "schedule");
		o.addProperty("playLink", server.baseUrl() + "/live/" + PortalServer.s(ch, "id") + "/index.m3u8");
		return o;
	}

	private List<JsonObject> channels(PortalServer.Call c) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject ch : PortalServer.objects(data.get("channels"))) {
			if ((c.str("type") == null || c.str("type").equals(PortalServer.s(ch, "type")))
					&& (!"1".equals(c.str("lookbackFlag")) || "1".equals(PortalServer.s(ch, "lookbackFlag")))) {
				l.add(ch);
			}
		}
		return l;
	}

	static LocalDate date(String s, LocalDate def) {
		if (s == null) {
			return def;
		}
		String d = s.trim().replace("-", "");
		return LocalDate.of(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)), Integer.parseInt(d.substring(6, 8)));
	}

	/** The events in the asked date range whose name holds the key, on the asked channels. */
	private List<Event> search(PortalServer.Call c) {
		LocalDate today = LocalDate.now();
		JsonObject cfg = data.getAsJsonObject("config");
		LocalDate from = date(c.str("startDate"), today.minusDays(cfg.get("epgBeforeDays").getAsInt()));
		LocalDate to = date(c.str("endDate"), today.plusDays(cfg.get("epgAfterDays").getAsInt()));
		String key = c.str("key") == null ? "" : c.str("key").toLowerCase();
		List<Event> l = new ArrayList<Event>();
		for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
			for (JsonObject ch : channels(c)) {
				if (c.str("serviceID") != null && !c.ids("serviceID").contains(PortalServer.s(ch, "id"))) {
					continue;
				}
				for (Event e : day(ch, d)) {
					if (e.name().toLowerCase().contains(key) && l.size() < c.num("count", Integer.MAX_VALUE)) {
						l.add(e);
					}
				}
			}
		}
		return l;
	}

	/** A playing answer: ret 0 and serviceinfo. */
	private static JsonObject playing(JsonObject info) {
		return PortalServer.with(PortalServer.ret(0), "serviceinfo", info);
	}

	private JsonObject nameAndLink(String name, String link) {
		JsonObject o = new JsonObject();
		o.addProperty("tvName", name);
		o.addProperty("name", name);
		o.addProperty("playLink", link);
		return o;
	}

	/** Adds each event or channel id of the call to an account's list. */
	private JsonObject addAll(PortalServer.Call c, String list, String key, boolean events) {
		Map<String, JsonObject> l = server.users.list(c.user(), list);
		List<String> ids = c.ids(key);
		for (String id : ids) {
			Event e = events ? event(id) : null;
			JsonObject ch = events ? null : channel(id);
			if (e == null && ch == null || "eventReserve".equals(list) && e.start.isBefore(LocalDateTime.now())) {
				return PortalServer.ret(-1);
			}
			l.put(id, events ? e.record() : tvRecord(ch));
		}
		return PortalServer.ret(ids.isEmpty() ? -1 : 0);
	}

	private JsonObject tvRecord(JsonObject ch) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "id", "name", "intro", "imageLink", "levelImageLink" }) {
			o.add(k, ch.get(k));
		}
		o.addProperty("playTime", PortalServer.now());
		return o;
	}

	private JsonObject removeAll(PortalServer.Call c, String list, String key) {
		Map<String, JsonObject> l = server.users.list(c.user(), list);
		for (String id : c.ids(key)) {
			l.remove(id);
		}
		return PortalServer.ret(0);
	}

	/** An account's list, most recent first for the watch records, with seq numbers. */
	private JsonObject listed(PortalServer.Call c, String list, String key, boolean recentFirst) {
		List<JsonObject> items = new ArrayList<JsonObject>(server.users.list(c.user(), list).values());
		if (recentFirst) {
			java.util.Collections.reverse(items);
		}
		JsonArray a = new JsonArray();
		for (JsonObject o : items) {
			JsonObject r = o.deepCopy();
			r.addProperty("seq", a.size() + 1);
			a.add(r);
		}
		return PortalServer.with(PortalServer.ret(0), key, a);
	}

	void register() {
		Map<String, PortalServer.Command> m = server.commands;
		String p = "EPGPORTAL/";
		m.put(p + "typeList", c -> PortalServer.counted("typeList", data.getAsJsonArray("groups")));
		m.put(p + "channelList", c -> {
			Map<String, JsonArray> byType = new LinkedHashMap<String, JsonArray>();
			for (JsonObject ch : channels(c)) {
				if (!byType.containsKey(PortalServer.s(ch, "type"))) {
					byType.put(PortalServer.s(ch, "type"), new JsonArray());
				}
				byType.get(PortalServer.s(ch, "type")).add(tv(ch));
			}
			JsonArray list = new JsonArray();
			for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
				JsonObject g = new JsonObject();
				g.addProperty("type", Integer.parseInt(e.getKey()));
				g.add("serviceinfo", e.getValue());
				list.add(g);
			}
			return PortalServer.with(PortalServer.ret(0), "servicelist", list);
		});
		m.put(p + "channelAllList", c -> {
			JsonArray list = new JsonArray();
			for (JsonObject ch : channels(c)) {
				list.add(tv(ch));
			}
			return PortalServer.with(PortalServer.ret(0), "serviceList", list);
		});
		m.put(p + "channelQuery", c -> {
			JsonObject ch = channel(String.valueOf(c.str("id")));
			return ch == null ? PortalServer.ret(-1) : playing(tv(ch));
		});
		m.put(p + "tvPlay", c -> {
			String account = c.account();
			JsonObject ch = channel(String.valueOf(c.str("id")));
			if (ch == null) {
				return PortalServer.ret(-1);
			}
			if (account != null) {
				server.users.list(account, "tvPlay").remove(PortalServer.s(ch, "id"));
				server.users.list(account, "tvPlay").put(PortalServer.s(ch, "id"), tvRecord(ch));
			}
			return playing(tv(ch));
		});
		m.put(p + "pauseTvPlay", c -> {
			c.account();
			JsonObject ch = channel(String.valueOf(c.str("id")));
			if (ch == null || !"1".equals(PortalServer.s(ch, "pauseTVFlag"))) {
				return PortalServer.ret(-1);
			}
			JsonObject o = tv(ch);
			o.addProperty("playLink", server.baseUrl() + "/timeshift/" + PortalServer.s(ch, "id") + "/index.m3u8");
			return playing(o);
		});
		m.put(p + "tvPlayEX", c -> {
			JsonObject ch = channel(String.valueOf(c.str("tvName")));
			return ch == null ? PortalServer.ret(-1) : playing(nameAndLink(PortalServer.s(ch, "name"), tv(ch).get("playLink").getAsString()));
		});
		m.put(p + "pauseTvPlayEX", c -> {
			JsonObject ch = channel(String.valueOf(c.str("tvName")));
			return ch == null || !"1".equals(PortalServer.s(ch, "pauseTVFlag")) ? PortalServer.ret(-1)
					: playing(nameAndLink(PortalServer.s(ch, "name"), server.baseUrl() + "/timeshift/" + PortalServer.s(ch, "id") + "/index.m3u8"));
		});
		m.put(p + "eventList", c -> {
			JsonObject ch = channel(String.valueOf(c.str("serviceID")));
			if (ch == null) {
				return PortalServer.ret(-1);
			}
			boolean one = c.str("date") != null;
			LocalDate from = one ? date(c.str("date"), null) : date(c.str("startDate"), LocalDate.now());
			LocalDate to = one ? from : date(c.str("endDate"), from);
			JsonArray a = new JsonArray();
			for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
				for (Event e : day(ch, d)) {
					a.add(e.json(one));
				}
			}
			JsonObject o = PortalServer.ret(0);
			o.add("lookbackFlag", ch.get("lookbackFlag"));
			o.addProperty("updateTime", PortalServer.now());
			return PortalServer.with(o, "epginfo", a);
		});
		m.put(p + "currentEventList", c -> {
			JsonArray infos = new JsonArray();
			for (JsonObject ch : channels(c)) {
				if (c.str("id") != null && !c.ids("id").contains(PortalServer.s(ch, "id"))) {
					continue;
				}
				JsonArray epg = new JsonArray();
				for (Event e : fromNow(ch, c.num("count", 2))) {
					epg.add(e.json(true));
				}
				JsonObject s = new JsonObject();
				s.add("serviceID", ch.get("id"));
				s.add("epginfo", epg);
				infos.add(s);
			}
			JsonObject g = new JsonObject();
			g.add("serviceinfo", infos);
			JsonArray list = new JsonArray();
			list.add(g);
			return PortalServer.with(PortalServer.ret(0), "servicelist", list);
		});
		m.put(p + "eventPlay", c -> {
			String account = c.account();
			Event e = event(String.valueOf(c.str("id")));
			if (e == null || !"1".equals(PortalServer.s(e.ch, "lookbackFlag")) || e.flag() == 3) {
				return PortalServer.ret(-1);
			}
			if (account != null && !server.users.list(account, "eventPlay").containsKey(e.id())) {
				server.users.list(account, "eventPlay").put(e.id(), e.record());
			}
			JsonObject o = new JsonObject();
			o.add("serviceID", e.ch.get("id"));
			o.add("name", e.ch.get("name"));
			o.addProperty("playLink", server.baseUrl() + "/lookback/" + e.id() + "/index.m3u8");
			return playing(o);
		});
		m.put(p + "eventPlayEX", c -> {
			JsonObject ch = channel(String.valueOf(c.str("tvName")));
			if (ch == null || c.str("startTime") == null) {
				return PortalServer.ret(-1);
			}
			String from = c.str("startTime").replaceAll("\\D", "");
			return playing(nameAndLink(PortalServer.s(ch, "name"), server.baseUrl() + "/lookback/" + PortalServer.s(ch, "id") + "-" + from + "/index.m3u8"));
		});
		m.put(p + "eventStop", c -> {
			JsonObject r = server.users.list(c.user(), "eventPlay").get(c.str("eventID"));
			if (r == null) {
				return PortalServer.ret(-1);
			}
			r.addProperty("breakPoint", c.str("breakPoint") == null ? "0" : c.str("breakPoint"));
			r.addProperty("playTime", PortalServer.now());
			return PortalServer.ret(0);
		});
		m.put(p + "eventSearch", c -> {
			Map<String, JsonArray> byChannel = new LinkedHashMap<String, JsonArray>();
			for (Event e : search(c)) {
				String id = PortalServer.s(e.ch, "id");
				if (!byChannel.containsKey(id)) {
					byChannel.put(id, new JsonArray());
				}
				byChannel.get(id).add(e.json(false));
			}
			JsonArray a = new JsonArray();
			for (Map.Entry<String, JsonArray> en : byChannel.entrySet()) {
				JsonObject s = new JsonObject();
				s.addProperty("serviceID", Integer.parseInt(en.getKey()));
				s.add("epginfo", en.getValue());
				a.add(s);
			}
			return a;
		});
		m.put(p + "epgSearch", c -> {
			Map<String, Map<String, JsonArray>> byDate = new LinkedHashMap<String, Map<String, JsonArray>>();
			for (Event e : search(c)) {
				String d = e.day.format(DAY);
				if (!byDate.containsKey(d)) {
					byDate.put(d, new LinkedHashMap<String, JsonArray>());
				}
				Map<String, JsonArray> byCh = byDate.get(d);
				if (!byCh.containsKey(PortalServer.s(e.ch, "id"))) {
					byCh.put(PortalServer.s(e.ch, "id"), new JsonArray());
				}
				JsonObject o = e.json(false);
				o.add("eventId", o.remove("id"));
				byCh.get(PortalServer.s(e.ch, "id")).add(o);
			}
			JsonArray dates = new JsonArray();
			for (Map.Entry<String, Map<String, JsonArray>> d : byDate.entrySet()) {
				JsonArray services = new JsonArray();
				for (Map.Entry<String, JsonArray> s : d.getValue().entrySet()) {
					JsonObject o = new JsonObject();
					o.addProperty("serviceId", s.getKey());
					o.add("epgList", s.getValue());
					services.add(o);
				}
				JsonObject o = new JsonObject();
				o.addProperty("date", d.getKey());
				o.add("serviceList", services);
				dates.add(o);
			}
			JsonObject o = new JsonObject();
			o.add("dateList", dates);
			return o;
		});
		m.put(p + "topSearchWords", c -> {
			JsonArray a = new JsonArray();
			for (JsonElement w : data.getAsJsonArray("hotWords")) {
				String word = w.getAsString();
				if ((c.str("key") == null || word.contains(c.str("key"))) && a.size() < c.num("count", Integer.MAX_VALUE)) {
					JsonObject o = new JsonObject();
					o.addProperty("name", word);
					o.addProperty("key", word);
					o.addProperty("seq", a.size() + 1);
					a.add(o);
				}
			}
			return PortalServer.counted("keyList", a);
		});
		m.put(p + "hotChannelList", c -> {
			JsonArray a = new JsonArray();
			for (JsonElement id : data.getAsJsonArray("hotChannels")) {
				JsonObject ch = channel(id.getAsString());
				JsonObject o = new JsonObject();
				o.addProperty("seq", a.size() + 1);
				o.add("serviceID", ch.get("id"));
				o.add("serviceName", ch.get("name"));
				o.add("imageLink", ch.get("imageLink"));
				a.add(o);
			}
			return PortalServer.counted("list", a);
		});
		m.put(p + "adList", c -> PortalServer.counted("adList", data.getAsJsonArray("adverts")));
		m.put(p + "slideshowList", c -> PortalServer.counted("slideshowList", data.getAsJsonArray("slideshows")));
		m.put(p + "softwareDown", c -> PortalServer.with(PortalServer.ret(0), "softwareList", server.software(c)));
		m.put(p + "systemTime", c -> PortalServer.with(new JsonObject(), "sysTime", new JsonPrimitive(PortalServer.now())));
		m.put(p + "config", c -> {
			JsonObject o = server.flat(data.getAsJsonObject("config"));
			o.addProperty("sysTime", PortalServer.now());
			return o;
		});
		m.put(p + "regionList", c -> PortalServer.counted("regionList", data.getAsJsonArray("regions")));
		PortalServer.Command region = c -> {
			for (JsonObject r : PortalServer.objects(data.get("regions"))) {
				if (c.str("regionCode") == null || c.str("regionCode").equals(PortalServer.s(r, "regionCode"))) {
					JsonObject o = PortalServer.with(PortalServer.ret(0), "region", r);
					return PortalServer.with(o, "video", data.get("regionVideo"));
				}
			}
			return PortalServer.ret(-1);
		};
		m.put(p + "regionInfo", region);
		m.put(p + "findRegion", region);

		// per account lists
		m.put(p + "tvFavoriteList", c -> listed(c, "tvFavorite", "servicelist", false));
		m.put(p + "addTvFavorite", c -> addAll(c, "tvFavorite", "serviceID", false));
		m.put(p + "deleteTvFavorite", c -> removeAll(c, "tvFavorite", "serviceID"));
		m.put(p + "updateTvFavorite", c -> {
			Map<String, JsonObject> l = server.users.list(c.user(), "tvFavorite");
			JsonElement given = c.p.get("servicelist");
			if (given != null && given.isJsonPrimitive()) {
				given = JsonParser.parseString(given.getAsString());
			}
			if (given == null || !given.isJsonArray()) {
				return PortalServer.ret(-1);
			}
			l.clear();
			for (JsonObject t : PortalServer.objects(given)) {
				JsonObject ch = channel(PortalServer.s(t, "id"));
				if (ch != null) {
					l.put(PortalServer.s(ch, "id"), tvRecord(ch));
				}
			}
			return PortalServer.ret(0);
		});
		m.put(p + "eventFavoriteList", c -> listed(c, "eventFavorite", "eventlist", false));
		m.put(p + "addEventFavorite", c -> addAll(c, "eventFavorite", "eventID", true));
		m.put(p + "deleteEventFavorite", c -> removeAll(c, "eventFavorite", "eventID"));
		m.put(p + "eventReserveList", c -> listed(c, "eventReserve", "eventlist", false));
		m.put(p + "addEventReserve", c -> addAll(c, "eventReserve", "eventID", true));
		m.put(p + "deleteEventReserve", c -> removeAll(c, "eventReserve", "eventID"));
		m.put(p + "eventPlayList", c -> listed(c, "eventPlay", "eventlist", true));
		m.put(p + "deleteEventPlay", c -> removeAll(c, "eventPlay", "eventID"));
		m.put(p + "tvPlayList", c -> listed(c, "tvPlay", "servicelist", true));
		m.put(p + "deleteTvPlay", c -> removeAll(c, "tvPlay", "serviceID"));
	}
}
