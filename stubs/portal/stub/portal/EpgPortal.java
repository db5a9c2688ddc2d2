package stub.portal;

import static stub.portal.PortalServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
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
			return s(src, "name");
		}

		/** 1 ended, 2 on now, 3 not yet started. */
		int flag() {
			LocalDateTime now = LocalDateTime.now();
			return !end.isAfter(now) ? 1 : start.isAfter(now) ? 3 : 2;
		}

		/** As the guides give it: times "HH:mm" when one date is asked, else full. */
		JsonObject json(boolean timeOnly) {
			DateTimeFormatter f = timeOnly ? HM : FULL;
			return o("id", id(), "startTime", start.format(f), "endTime", end.format(f), "eventName", name(), "serviceID", ch.get("id"),
					"eventFlag", String.valueOf(flag()), "eventType", s(src, "type"), "description", s(src, "description"));
		}

		/** As the favourite, reservation and watch lists give it. */
		JsonObject record() {
			return o("serviceID", ch.get("id"), "serviceName", ch.get("name"), "eventID", id(), "startTime", start.format(FULL),
					"endTime", end.format(FULL), "eventName", name(), "breakPoint", "0", "playTime", now(),
					"imageLink", ch.get("imageLink"), "levelImageLink", ch.get("levelImageLink"));
		}
	}

	/** A channel's programmes on a day: each entry runs until the next one starts, the last until the first's time the next day. */
	List<Event> day(JsonObject ch, LocalDate day) {
		List<JsonObject> s = objects(ch.get("schedule"));
		List<Event> l = new ArrayList<Event>();
		for (int i = 0; i < s.size(); i++) {
			LocalDateTime start = day.atTime(LocalTime.parse(s(s.get(i), "start")));
			LocalDateTime end = i + 1 < s.size() ? day.atTime(LocalTime.parse(s(s.get(i + 1), "start")))
					: day.plusDays(1).atTime(LocalTime.parse(s(s.get(0), "start")));
			l.add(new Event(ch, day, i, start, end, s.get(i)));
		}
		return l;
	}

	Event event(String id) {
		try {
			long n = Long.parseLong(id.trim());
			int ymd = (int) (n / 100 % 100000000L);
			List<Event> d = day(channel(String.valueOf(n / 10000000000L)), LocalDate.of(ymd / 10000, ymd / 100 % 100, ymd % 100));
			return d.get((int) (n % 100));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The length in seconds of the programme with this id, or of a channel's starting at "channel-yyyyMMddHHmmss"; 0 when there is none. */
	long length(String id) {
		Event e = event(id);
		if (e == null && id.indexOf('-') > 0) {
			try {
				LocalDateTime start = LocalDateTime.parse(id.substring(id.indexOf('-') + 1), DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
				for (Event d : day(channel(id.substring(0, id.indexOf('-'))), start.toLocalDate())) {
					e = d.start.equals(start) ? d : e;
				}
			} catch (RuntimeException ex) {
				return 0;
			}
		}
		return e == null ? 0 : java.time.Duration.between(e.start, e.end).getSeconds();
	}

	/** The programme on now and the ones after it, count in all. */
	private List<Event> fromNow(JsonObject ch, int count) {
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

	/** The channel with this id or name. */
	JsonObject channel(String id) {
		for (JsonObject ch : objects(data.get("channels"))) {
			if (s(ch, "id").equals(id) || s(ch, "name").equals(id)) {
				return ch;
			}
		}
		return null;
	}

	/** A channel as the app's Tv reads it, with its live play link. */
	JsonObject tv(JsonObject ch) {
		return with(without(ch, "schedule"), "playLink", GSON.toJsonTree(link(ch, "live")));
	}

	private String link(JsonObject ch, String kind) {
		return server.baseUrl() + "/" + kind + "/" + s(ch, "id") + "/index.m3u8";
	}

	/** The channels of the asked type (and only look-back ones when lookbackFlag is 1), of the asked ids when given. */
	private List<JsonObject> channels(Call c, String idKey) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject ch : objects(data.get("channels"))) {
			if ((c.str("type") == null || c.str("type").equals(s(ch, "type"))) && (!"1".equals(c.str("lookbackFlag")) || "1".equals(s(ch, "lookbackFlag")))
					&& (idKey == null || c.str(idKey) == null || c.ids(idKey).contains(s(ch, "id")))) {
				l.add(ch);
			}
		}
		return l;
	}

	/** A date given as yyyy-MM-dd, yyyyMMdd or with a time after it. */
	static LocalDate date(String s, LocalDate def) {
		String d = s == null ? null : s.trim().replace("-", "");
		return d == null ? def : LocalDate.of(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)), Integer.parseInt(d.substring(6, 8)));
	}

	/** The events in the asked date range (default: the guide's days) whose name holds the key, on the asked channels. */
	private List<Event> search(Call c) {
		JsonObject cfg = data.getAsJsonObject("config");
		LocalDate from = date(c.str("startDate"), LocalDate.now().minusDays(cfg.get("epgBeforeDays").getAsInt()));
		LocalDate to = date(c.str("endDate"), LocalDate.now().plusDays(cfg.get("epgAfterDays").getAsInt()));
		String key = c.str("key") == null ? "" : c.str("key").toLowerCase();
		List<Event> l = new ArrayList<Event>();
		for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
			for (JsonObject ch : channels(c, "serviceID")) {
				for (Event e : day(ch, d)) {
					if (e.name().toLowerCase().contains(key) && l.size() < c.num("count", Integer.MAX_VALUE)) {
						l.add(e);
					}
				}
			}
		}
		return l;
	}

	private static JsonObject playing(JsonObject info) {
		return ret(0, "serviceinfo", info);
	}

	private JsonObject nameAndLink(JsonObject ch, String link) {
		return playing(o("tvName", ch.get("name"), "name", ch.get("name"), "playLink", link));
	}

	/** Adds each event or channel id of the call to an account's list; a reservation must be for a programme not yet started. */
	private JsonObject addAll(Call c, String list, String key, boolean events) {
		Map<String, JsonObject> l = server.users.list(c.user(), list);
		for (String id : c.ids(key)) {
			Event e = events ? event(id) : null;
			JsonObject ch = events ? null : channel(id);
			if (e == null && ch == null || "eventReserve".equals(list) && e.flag() != 3) {
				return ret(-1);
			}
			l.put(id, events ? e.record() : tvRecord(ch));
		}
		return ret(c.ids(key).isEmpty() ? -1 : 0);
	}

	private JsonObject tvRecord(JsonObject ch) {
		return with(pick(ch, "id", "name", "intro", "imageLink", "levelImageLink"), "playTime", GSON.toJsonTree(now()));
	}

	private JsonObject removeAll(Call c, String list, String key) {
		Map<String, JsonObject> l = server.users.list(c.user(), list);
		for (String id : c.ids(key)) {
			l.remove(id);
		}
		return ret(0);
	}

	/** An account's list with seq numbers, most recent first for the watch records. */
	private JsonObject listed(Call c, String list, String key, boolean recentFirst) {
		List<JsonObject> items = new ArrayList<JsonObject>(server.users.list(c.user(), list).values());
		if (recentFirst) {
			Collections.reverse(items);
		}
		JsonArray a = new JsonArray();
		for (JsonObject r : items) {
			a.add(with(r.deepCopy(), "seq", GSON.toJsonTree(a.size() + 1)));
		}
		return ret(0, key, a);
	}

	private void watched(String account, String list, String id, JsonObject record) {
		if (account != null && !server.users.list(account, list).containsKey(id)) {
			server.users.list(account, list).put(id, record);
		}
	}

	void register() {
		Map<String, Command> m = server.commands;
		String p = "EPGPORTAL/";
		m.put(p + "typeList", c -> counted("typeList", data.getAsJsonArray("groups")));
		m.put(p + "channelList", c -> {
			Map<String, JsonArray> byType = new LinkedHashMap<String, JsonArray>();
			for (JsonObject ch : channels(c, null)) {
				byType.computeIfAbsent(s(ch, "type"), k -> new JsonArray()).add(tv(ch));
			}
			JsonArray list = new JsonArray();
			for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
				list.add(o("type", Integer.parseInt(e.getKey()), "serviceinfo", e.getValue()));
			}
			return ret(0, "servicelist", list);
		});
		m.put(p + "channelAllList", c -> {
			JsonArray list = new JsonArray();
			for (JsonObject ch : channels(c, null)) {
				list.add(tv(ch));
			}
			return ret(0, "serviceList", list);
		});
		m.put(p + "channelQuery", c -> {
			JsonObject ch = channel(String.valueOf(c.str("id")));
			return ch == null ? ret(-1) : playing(tv(ch));
		});
		m.put(p + "tvPlay", c -> {
			String account = c.account();
			JsonObject ch = channel(String.valueOf(c.str("id")));
			if (ch == null) {
				return ret(-1);
			}
			if (account != null) {
				server.users.list(account, "tvPlay").remove(s(ch, "id"));
			}
			watched(account, "tvPlay", s(ch, "id"), tvRecord(ch));
			// A channel not authorised ("authorization" 0) is previewed: a guest must log in (-3), a user subscribe (-4).
			return "0".equals(s(ch, "authorization")) ? ret(account == null || account.startsWith("guest-") ? -3 : -4, "serviceinfo", tv(ch))
					: playing(tv(ch));
		});
		m.put(p + "pauseTvPlay", c -> {
			c.account();
			JsonObject ch = channel(String.valueOf(c.str("id")));
			return ch == null || !"1".equals(s(ch, "pauseTVFlag")) ? ret(-1)
					: playing(with(tv(ch), "playLink", GSON.toJsonTree(link(ch, "timeshift"))));
		});
		m.put(p + "tvPlayEX", c -> {
			JsonObject ch = channel(String.valueOf(c.str("tvName")));
			return ch == null ? ret(-1) : nameAndLink(ch, link(ch, "live"));
		});
		m.put(p + "pauseTvPlayEX", c -> {
			JsonObject ch = channel(String.valueOf(c.str("tvName")));
			return ch == null || !"1".equals(s(ch, "pauseTVFlag")) ? ret(-1) : nameAndLink(ch, link(ch, "timeshift"));
		});
		m.put(p + "eventList", c -> {
			JsonObject ch = channel(String.valueOf(c.str("serviceID")));
			if (ch == null) {
				return ret(-1);
			}
			boolean one = c.str("date") != null;
			LocalDate from = one ? date(c.str("date"), null) : date(c.str("startDate"), LocalDate.now());
			JsonArray a = new JsonArray();
			for (LocalDate d = from; !d.isAfter(one ? from : date(c.str("endDate"), from)); d = d.plusDays(1)) {
				for (Event e : day(ch, d)) {
					a.add(e.json(one));
				}
			}
			return ret(0, "lookbackFlag", ch.get("lookbackFlag"), "updateTime", now(), "epginfo", a);
		});
		m.put(p + "currentEventList", c -> {
			JsonArray infos = new JsonArray();
			for (JsonObject ch : channels(c, "id")) {
				JsonArray epg = new JsonArray();
				for (Event e : fromNow(ch, c.num("count", 2))) {
					epg.add(e.json(true));
				}
				infos.add(o("serviceID", ch.get("id"), "epginfo", epg));
			}
			JsonArray list = new JsonArray();
			list.add(o("serviceinfo", infos));
			return ret(0, "servicelist", list);
		});
		m.put(p + "eventPlay", c -> {
			String account = c.account();
			Event e = event(String.valueOf(c.str("id")));
			if (e == null || !"1".equals(s(e.ch, "lookbackFlag")) || e.flag() == 3) {
				return ret(-1);
			}
			watched(account, "eventPlay", e.id(), e.record());
			return playing(o("serviceID", e.ch.get("id"), "name", e.ch.get("name"), "playLink", server.baseUrl() + "/lookback/" + e.id() + "/index.m3u8"));
		});
		m.put(p + "eventPlayEX", c -> {
			JsonObject ch = channel(String.valueOf(c.str("tvName")));
			return ch == null || c.str("startTime") == null ? ret(-1)
					: nameAndLink(ch, link(ch, "lookback").replace("/index", "-" + c.str("startTime").replaceAll("\\D", "") + "/index"));
		});
		m.put(p + "eventStop", c -> {
			JsonObject r = server.users.list(c.user(), "eventPlay").get(c.str("eventID"));
			if (r == null) {
				return ret(-1);
			}
			r.addProperty("breakPoint", c.str("breakPoint") == null ? "0" : c.str("breakPoint"));
			r.addProperty("playTime", now());
			return ret(0);
		});
		m.put(p + "eventSearch", c -> {
			Map<String, JsonArray> byChannel = new LinkedHashMap<String, JsonArray>();
			for (Event e : search(c)) {
				byChannel.computeIfAbsent(s(e.ch, "id"), k -> new JsonArray()).add(e.json(false));
			}
			JsonArray a = new JsonArray();
			for (Map.Entry<String, JsonArray> en : byChannel.entrySet()) {
				a.add(o("serviceID", Integer.parseInt(en.getKey()), "epginfo", en.getValue()));
			}
			return a;
		});
		m.put(p + "epgSearch", c -> {
			Map<String, Map<String, JsonArray>> byDate = new LinkedHashMap<String, Map<String, JsonArray>>();
			for (Event e : search(c)) {
				JsonObject o = e.json(false);
				o.add("eventId", o.remove("id"));
				byDate.computeIfAbsent(e.day.toString(), k -> new LinkedHashMap<String, JsonArray>())
						.computeIfAbsent(s(e.ch, "id"), k -> new JsonArray()).add(o);
			}
			JsonArray dates = new JsonArray();
			for (Map.Entry<String, Map<String, JsonArray>> d : byDate.entrySet()) {
				JsonArray services = new JsonArray();
				for (Map.Entry<String, JsonArray> sv : d.getValue().entrySet()) {
					services.add(o("serviceId", sv.getKey(), "epgList", sv.getValue()));
				}
				dates.add(o("date", d.getKey(), "serviceList", services));
			}
			return o("dateList", dates);
		});
		m.put(p + "topSearchWords", c -> {
			JsonArray a = new JsonArray();
			for (JsonElement w : data.getAsJsonArray("hotWords")) {
				if ((c.str("key") == null || w.getAsString().contains(c.str("key"))) && a.size() < c.num("count", Integer.MAX_VALUE)) {
					a.add(o("name", w, "key", w, "seq", a.size() + 1));
				}
			}
			return counted("keyList", a);
		});
		m.put(p + "hotChannelList", c -> {
			JsonArray a = new JsonArray();
			for (JsonElement id : data.getAsJsonArray("hotChannels")) {
				JsonObject ch = channel(id.getAsString());
				a.add(o("seq", a.size() + 1, "serviceID", ch.get("id"), "serviceName", ch.get("name"), "imageLink", ch.get("imageLink")));
			}
			return counted("list", a);
		});
		m.put(p + "adList", c -> counted("adList", data.getAsJsonArray("adverts")));
		m.put(p + "slideshowList", c -> counted("slideshowList", data.getAsJsonArray("slideshows")));
		m.put(p + "softwareDown", c -> ret(0, "softwareList", server.software(c)));
		m.put(p + "systemTime", c -> o("sysTime", now()));
		m.put(p + "config", c -> with(server.flat(data.getAsJsonObject("config")), "sysTime", GSON.toJsonTree(now())));
		m.put(p + "regionList", c -> counted("regionList", data.getAsJsonArray("regions")));
		Command region = c -> {
			for (JsonObject r : objects(data.get("regions"))) {
				if (c.str("regionCode") == null || c.str("regionCode").equals(s(r, "regionCode"))) {
					return ret(0, "region", r, "video", data.get("regionVideo"));
				}
			}
			return ret(-1);
		};
		m.put(p + "regionInfo", region);
		m.put(p + "findRegion", region);

		// per account lists
		m.put(p + "tvFavoriteList", c -> listed(c, "tvFavorite", "servicelist", false));
		m.put(p + "addTvFavorite", c -> addAll(c, "tvFavorite", "serviceID", false));
		m.put(p + "deleteTvFavorite", c -> removeAll(c, "tvFavorite", "serviceID"));
		m.put(p + "updateTvFavorite", c -> {
			Map<String, JsonObject> l = server.users.list(c.user(), "tvFavorite");
			JsonElement given = c.raw("servicelist");
			if (given == null || !given.isJsonArray()) {
				return ret(-1);
			}
			l.clear();
			for (JsonObject t : objects(given)) {
				JsonObject ch = channel(String.valueOf(s(t, "id")));
				if (ch != null) {
					l.put(s(ch, "id"), tvRecord(ch));
				}
			}
			return ret(0);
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
