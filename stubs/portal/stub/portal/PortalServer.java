package stub.portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ralvavio.player.util.PlayerState;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the operator's servers that the app talks to: the config portal (CommonPORTAL),
 * EPG portal, user portal (UPORTAL), VOD portal, ad portal, app-base, statistics (ICS), jxtv
 * business and pub. One HTTP server on 127.0.0.1 answers every command that the app's net
 * managers POST to {@code base + "/" + command} (a flat JSON body), from one data file whose
 * "{base}" marks become this server's own base URL. By GET it serves HLS playlists and segments
 * for every play link it hands out (a VOD or look-back playlist as long as its programme, a
 * time-shift one as long as the app's time-shift window),
 * placeholder PNG images, the upgrade APK and plain H5 pages.
 * Logins, tokens, favourites, records and reservations are kept in memory per account.
 */
public class PortalServer {

	/** One command: reads the call, answers a JSON tree. */
	interface Command {
		JsonElement run(Call c);
	}

	/** Thrown by a command that meets an unknown or expired token; answered as ret -2. */
	static final class TokenExpired extends RuntimeException {
	}

	static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Gson GSON = new Gson();

	final JsonObject data;
	final Map<String, Command> commands = new HashMap<String, Command>();
	final Set<String> purchased = Collections.synchronizedSet(new HashSet<String>());
	final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	final List<String[]> bodies = Collections.synchronizedList(new ArrayList<String[]>());
	final UserPortal users;
	private final HttpServer http;
	private final String base;

	private PortalServer(int port, File dataFile) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
		data = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
		users = new UserPortal(this);
		new EpgPortal(this).register();
		new VodPortal(this).register();
		users.register();
		registerOthers();
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 takes a free port) answering from the data file. */
	public static PortalServer start(int port, File dataFile) throws IOException {
		return new PortalServer(port, dataFile);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File file = new File(args.length > 1 ? args[1] : "stubs/portal/data.json");
		PortalServer server = start(port, file);
		System.out.println("portal stand-in at " + server.baseUrl() + " (sh_debug.txt: "
				+ server.baseUrl() + "#" + server.data.get("regionKey").getAsString() + ")");
	}

	/** This server's base URL, e.g. http://127.0.0.1:18080 (what sh_debug.txt takes as portalUrl). */
	public String baseUrl() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	/** Records a purchase of a programme (or episode) by its contentID: the only way to buy. */
	public void recordPurchase(String contentID) {
		purchased.add(contentID);
	}

	/** Enters in an account's reservations a channel's programme on now (0) or the one n before it (-n), as reserved while it was still to come. */
	public void recordReservation(String account, String channelId, int offset) {
		EpgPortal epg = new EpgPortal(this);
		List<EpgPortal.Event> events = new ArrayList<EpgPortal.Event>(epg.day(epg.channel(channelId), LocalDate.now().minusDays(1)));
		events.addAll(epg.day(epg.channel(channelId), LocalDate.now()));
		int now = 0;
		while (events.get(now).flag() != 2) {
			now++;
		}
		EpgPortal.Event e = events.get(now + offset);
		users.list(account, "eventReserve").put(e.id(), e.record());
	}

	/** Sets the URL or value that projectList hands out for a project code (e.g. VODSWITCH "close"). */
	public void setProject(String code, String value) {
		data.getAsJsonObject("projects").addProperty(code, value);
	}

	/** Sets a channel's "authorization" ("0": tvPlay answers a preview, -3 for a guest, -4 for a user). */
	public void setChannelAuthorization(String id, String value) {
		new EpgPortal(this).channel(id).addProperty("authorization", value);
	}

	/** Lets every issued token expire, so the next command carrying one answers -2. */
	public void expireTokens() {
		users.expireAll();
	}

	/** Forgets every identityToken that a login gave, so getToken answers -2 and the device must log in anew. */
	public void expireIdentities() {
		users.forgetIdentities();
	}

	/** Sets a member of every offered software version (e.g. forceUpgradeVersion "2" makes the upgrade forced). */
	public void setSoftware(String key, String value) {
		for (JsonObject sw : objects(data.get("software"))) {
			sw.addProperty(key, value);
		}
	}

	/** The bodies of the calls of a command (e.g. "uploadDevInfo") so far, in order. */
	public List<String> bodiesOf(String command) {
		List<String> l = new ArrayList<String>();
		synchronized (bodies) {
			for (String[] b : bodies) {
				if (b[0].equals(command)) {
					l.add(b[1]);
				}
			}
		}
		return l;
	}

	/** The paths of the commands answered so far, in order (e.g. "EPGPORTAL/channelList"). */
	public List<String> commandsReceived() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	// ---------------------------------------------------------------- dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if ("POST".equals(ex.getRequestMethod())) {
				String key = path.replaceFirst("^/+", "");
				Command cmd = commands.get(key);
				if (cmd == null) {
					send(ex, 404, "text/plain", ("no command " + key).getBytes(StandardCharsets.UTF_8));
					return;
				}
				bodies.add(new String[] { key, new String(body, StandardCharsets.UTF_8) });
				received.add(key);
				JsonElement answer;
				synchronized (this) {
					try {
						answer = cmd.run(new Call(this, params(body, ex.getRequestHeaders()), ex.getRequestHeaders()));
					} catch (TokenExpired e) {
						answer = ret(-2);
					}
				}
				send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				get(ex, path);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The body as a JSON object; a body that isn't valid JSON (unescaped values, multipart) gives its key/value pairs. */
	private static JsonObject params(byte[] body, Headers headers) {
		String text = new String(body, StandardCharsets.UTF_8);
		String type = headers.getFirst("Content-Type");
		if (type == null || !type.startsWith("multipart")) {
			try {
				JsonElement e = JsonParser.parseString(text);
				if (e.isJsonObject()) {
					return e.getAsJsonObject();
				}
			} catch (RuntimeException e) {
				// falls through to the pair scan
			}
		}
		JsonObject o = new JsonObject();
		Matcher m = Pattern.compile("\"(\\w+)\":\"([^\"]*)\"").matcher(text);
		while (m.find()) {
			o.addProperty(m.group(1), m.group(2));
		}
		m = Pattern.compile("name=\"(\\w+)\"\r?\n(?:[^\r\n]+\r?\n)*\r?\n([^\r\n]*)").matcher(text);
		while (m.find()) {
			o.addProperty(m.group(1), m.group(2));
		}
		return o;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Sends a body; a GET with "Range: bytes=a-b" gets that part (206), a HEAD only the length. */
	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher r = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null || code != 200 ? "" : range);
		if (r.matches() && Long.parseLong(r.group(1)) < bytes.length) {
			int from = Integer.parseInt(r.group(1));
			int to = r.group(2).isEmpty() ? bytes.length - 1 : (int) Math.min(bytes.length - 1, Long.parseLong(r.group(2)));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
			bytes = Arrays.copyOfRange(bytes, from, to + 1);
			code = 206;
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	// ---------------------------------------------------------------- GET: media, images, pages

	private void get(HttpExchange ex, String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		String dir = path.substring(0, path.lastIndexOf('/') + 1);
		if (name.equals("index.m3u8")) {
			StringBuilder sb = new StringBuilder("#EXTM3U\n");
			for (JsonElement v : data.getAsJsonArray("variants")) {
				JsonObject o = v.getAsJsonObject();
				sb.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(o.get("bandwidth").getAsString())
						.append(",RESOLUTION=").append(o.get("resolution").getAsString()).append('\n')
						.append(base).append(dir).append(o.get("bandwidth").getAsString()).append(".m3u8\n");
			}
			// The app reads playlists two bytes at a time, so an even length keeps the last line clean.
			if (sb.length() % 2 == 1) {
				sb.append('\n');
			}
			send(ex, 200, "application/vnd.apple.mpegurl", sb.toString().getBytes(StandardCharsets.UTF_8));
		} else if (name.endsWith(".m3u8")) {
			boolean live = path.startsWith("/live/");
			long first = live ? System.currentTimeMillis() / 10000 : 0;
			// A VOD or look-back programme lasts its length in 10 s segments (the last one shorter), time-shift the
			// app's time-shift window; live shows its last 30 s.
			String id = dir.replaceAll("^/\\w+/|/$", "");
			long length = path.startsWith("/vod/") ? new VodPortal(this).length(id) : path.startsWith("/lookback/") ? new EpgPortal(this).length(id)
					: path.startsWith("/timeshift/") ? PlayerState.EPG_WINDOW_MILLIS / 1000 : 0;
			length = length > 0 ? length : 30;
			StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:")
					.append(first).append('\n');
			for (long i = first; i < first + (length + 9) / 10; i++) {
				sb.append("#EXTINF:").append(Math.min(10, length - (i - first) * 10)).append(".0,\n").append(base).append(dir).append("seg").append(i).append(".ts\n");
			}
			if (!live) {
				sb.append("#EXT-X-ENDLIST\n");
			}
			send(ex, 200, "application/vnd.apple.mpegurl", sb.toString().getBytes(StandardCharsets.UTF_8));
		} else if (name.endsWith(".ts")) {
			byte[] ts = new byte[188 * 16];
			for (int i = 0; i < ts.length; i += 188) {
				ts[i] = 0x47; // sync byte of a null packet (PID 0x1FFF)
				ts[i + 1] = 0x1F;
				ts[i + 2] = (byte) 0xFF;
				ts[i + 3] = 0x10;
			}
			send(ex, 200, "video/mp2t", ts);
		} else if (name.endsWith(".png") || name.endsWith(".jpg")) {
			send(ex, 200, "image/png", png(64, 48, 0x606060 | path.hashCode() & 0x9F9F9F));
		} else if (name.endsWith(".apk")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("stub.txt"));
			zip.write(("upgrade package " + name).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			send(ex, 200, "application/vnd.android.package-archive", out.toByteArray());
		} else if (name.endsWith(".html") || path.startsWith("/shphone/")) {
			String title = dir.replaceAll("^/|/$", "").replace("shphone/pages/", "") + " " + name;
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title.trim()
					+ "</title></head><body><h1>" + title.trim() + "</h1><p>" + ex.getRequestURI() + "</p></body></html>";
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A plain PNG of one colour: signature, IHDR, one zlib IDAT of filter-0 rows, IEND. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int i = 0; i < raw.length; i++) {
			int x = i % (1 + 3 * w);
			raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(raw);
		d.close();
		ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(out, "IHDR", ihdr.array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(body);
		out.write(ByteBuffer.allocate(4).putInt(body.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// ---------------------------------------------------------------- shared helpers

	/** A JSON object of key/value pairs; a value is a JSON tree, string, number, boolean or null. */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
		}
		return o;
	}

	/** An answer with its ret code and members. */
	static JsonObject ret(int code, Object... kv) {
		return merge(o("ret", code), o(kv));
	}

	/** A list answer for the commands that read "count" as their success code (count > 0). */
	static JsonObject counted(String key, JsonArray list) {
		return o("count", list.size(), key, list);
	}

	static JsonObject with(JsonObject o, String key, JsonElement value) {
		o.add(key, value);
		return o;
	}

	/** Adds the members of from to into. */
	static JsonObject merge(JsonObject into, JsonObject from) {
		for (Map.Entry<String, JsonElement> e : from.entrySet()) {
			into.add(e.getKey(), e.getValue());
		}
		return into;
	}

	/** A copy of o without the listed members. */
	static JsonObject without(JsonObject o, String... keys) {
		JsonObject c = o.deepCopy();
		for (String k : keys) {
			c.remove(k);
		}
		return c;
	}

	/** The listed members of o. */
	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject c = new JsonObject();
		for (String k : keys) {
			c.add(k, o.get(k));
		}
		return c;
	}

	static JsonArray arr(Iterable<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}

	/** Items from the 1-based startSeq, at most count of them (absent: all). */
	static JsonArray page(List<JsonObject> items, Call c) {
		int from = Math.min(items.size(), Math.max(1, c.num("startSeq", 1)) - 1);
		return arr(items.subList(from, Math.min(items.size(), from + Math.max(0, c.num("count", items.size())))));
	}

	static List<JsonObject> objects(JsonElement array) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : array == null || !array.isJsonArray() ? new JsonArray() : array.getAsJsonArray()) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String now() {
		return LocalDateTime.now().format(FULL);
	}

	// ---------------------------------------------------------------- config portal, ads, app-base, statistics, jxtv, pub

	private void registerOthers() {
		commands.put("CommonPORTAL/projectVersion", c -> ret(0, "ver", data.get("projectVersion")));
		commands.put("CommonPORTAL/regionVersion", c -> ret(0, "ver", data.get("projectVersion")));
		commands.put("CommonPORTAL/projectList", c -> {
			JsonArray list = new JsonArray();
			for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("projects").entrySet()) {
				list.add(o("projectCode", e.getKey(), "projectUrl", e.getValue()));
			}
			return ret(0, "ver", data.get("projectVersion").getAsString(), "regionKey", c.str("regionKey"), "projectList", list);
		});
		commands.put("CommonPORTAL/regionList", c -> {
			JsonArray list = new JsonArray();
			for (JsonObject r : objects(data.get("regions"))) {
				list.add(pick(r, "regionKey", "regionName"));
			}
			return ret(0, "ver", data.get("projectVersion").getAsString(), "regionList", list);
		});

		// ad portal: a user group per device, ads per position code (count > 0, never ret 0)
		commands.put("ADPORTAL/user_group", c -> ret(0, "groupID", data.get("adGroupID")));
		Command adInfo = c -> {
			JsonArray ads = data.getAsJsonObject("ads").getAsJsonArray(String.valueOf(s(c.obj("actionInfo"), "code")));
			return counted("adList", ads == null ? new JsonArray() : ads);
		};
		commands.put("ADPORTAL/ad_info", adInfo);
		commands.put("ADPORTAL/instance_adInfo", adInfo);

		// app-base: every answer ret 0, lists under the EPG portal's keys, single objects flat
		commands.put("appbase/common/softwareDown", c -> ret(0, "softwareList", software(c)));
		commands.put("appbase/common/systemTime", c -> ret(0, "sysTime", now()));
		commands.put("appbase/common/adList", c -> ret(0, "adList", data.get("adverts")));
		commands.put("appbase/common/slideshowList", c -> ret(0, "slideshowList", data.get("slideshows")));
		commands.put("appbase/common/appConfig", c -> flat(data.getAsJsonObject("appConfig")));
		commands.put("appbase/common/appName", c -> flat(data.getAsJsonObject("appInfo")));
		commands.put("appbase/common/appInfo", c -> flat(data.getAsJsonObject("appInfo")));
		commands.put("appbase/common/moduleConfig", c -> ret(0, "moduleList", data.get("modules")));
		commands.put("appbase/operator/operatorInfo", c -> {
			JsonObject op = data.getAsJsonObject("operatorInfo");
			return c.str("operatorCode") != null && !c.str("operatorCode").equals(s(op, "operatorCode")) ? ret(-1) : flat(op);
		});
		commands.put("appbase/common/suggest", c -> users.feedback(c));

		// statistics: collection settings; uploads need the device id
		commands.put("config", c -> flat(data.getAsJsonObject("icsConfig")));
		for (String up : new String[] { "uploadUserAction", "uploadDevInfo", "uploadNetInfo", "uploadOpsInfo" }) {
			commands.put(up, c -> ret(c.str("devID") == null ? -1 : 0));
		}

		// jxtv business: an install request needs name, tel and address
		final List<JsonObject> installs = new ArrayList<JsonObject>();
		commands.put("jxtv/business/installInfo", c -> c.str("name") == null || c.str("tel") == null || c.str("address") == null
				? ret(-1) : ret(installs.add(c.p) ? 0 : -1));

		// pub: the home page channel (by category = channel type) with its programmes today
		commands.put("pub/common/homePageChannelList", c -> {
			EpgPortal epg = new EpgPortal(this);
			for (JsonObject ch : objects(data.get("channels"))) {
				if (c.str("category") == null || c.str("category").equals(s(ch, "type"))) {
					JsonArray programmes = new JsonArray();
					for (EpgPortal.Event e : epg.day(ch, LocalDate.now())) {
						programmes.add(o("name", e.name(), "startTime", e.start.format(FULL), "imageUrl", ch.get("posterLink")));
					}
					return ret(0, "channelInfo", epg.tv(ch), "programInfoList", programmes);
				}
			}
			return ret(-1);
		});
	}

	JsonObject flat(JsonObject o) {
		return with(o.deepCopy(), "ret", new JsonPrimitive(0));
	}

	/** The software entries for the asked package (all when none is asked). */
	JsonArray software(Call c) {
		JsonArray a = new JsonArray();
		for (JsonObject sw : objects(data.get("software"))) {
			if (c.str("packageName") == null || c.str("packageName").equals(s(sw, "packageName"))) {
				a.add(sw);
			}
		}
		return a;
	}

	/** One request: its JSON parameters and headers, with the token checks. */
	static final class Call {
		final PortalServer server;
		final JsonObject p;
		final Headers headers;

		Call(PortalServer server, JsonObject p, Headers headers) {
			this.server = server;
			this.p = p;
			this.headers = headers;
		}

		String str(String key) {
			String v = s(p, key);
			return v == null || v.isEmpty() || "null".equals(v) ? null : v;
		}

		int num(String key, int def) {
			try {
				return str(key) == null ? def : Integer.parseInt(str(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** A member given as raw JSON (actionInfo, servicelist...), parsed when it came quoted. */
		JsonElement raw(String key) {
			JsonElement e = p.get(key);
			return e != null && e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()) : e;
		}

		JsonObject obj(String key) {
			JsonElement e = raw(key);
			return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
		}

		/** The comma-separated ids of a member, e.g. serviceID "101,102". */
		List<String> ids(String key) {
			List<String> l = new ArrayList<String>();
			for (String id : str(key) == null ? new String[0] : str(key).split(",")) {
				if (!id.trim().isEmpty()) {
					l.add(id.trim());
				}
			}
			return l;
		}

		/** The account the body's token belongs to; no token gives null, a bad one -2. */
		String account() {
			String token = str("token");
			return token == null ? null : server.users.accountOf(token);
		}

		/** The account of a command that needs a user: -2 without a valid token. */
		String user() {
			if (account() == null) {
				throw new TokenExpired();
			}
			return account();
		}

		/** The account if the token is valid, else null (for browsing commands). */
		String accountIfAny() {
			try {
				return account();
			} catch (TokenExpired e) {
				return null;
			}
		}
	}
}
