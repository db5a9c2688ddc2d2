package stub.portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the user portal (UPORTAL): guest, password, mobile and auth-code logins that issue
 * an identityToken, the user name "u" and 48-character session tokens (32 token characters and a
 * 16-character key, as the app's HTTP client splits them); user info, nick name, password,
 * feedback and the jxtv account binding. It also keeps, per account, the in-memory lists that the
 * EPG and VOD portals fill (favourites, play records, reservations). Tokens live for the data
 * file's tokenTtlSeconds; an unknown or expired token answers -2.
 */
class UserPortal {

	private static final String HEX = "0123456789abcdef";
	private final PortalServer server;
	private final SecureRandom random = new SecureRandom();
	/** Accounts by user name: the data file's users, then guests ("guest-" + deviceID). */
	private final Map<String, JsonObject> accounts = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> identities = new HashMap<String, String>();
	private final Map<String, Object[]> sessions = new HashMap<String, Object[]>();
	private final Map<String, String> authCodes = new HashMap<String, String>();
	/** Per account, per list name, the records by id in their order. */
	private final Map<String, Map<String, LinkedHashMap<String, JsonObject>>> lists = new HashMap<String, Map<String, LinkedHashMap<String, JsonObject>>>();
	final List<JsonObject> feedbacks = new ArrayList<JsonObject>();

	UserPortal(PortalServer server) {
		this.server = server;
		for (JsonObject u : PortalServer.objects(server.data.get("users"))) {
			accounts.put(PortalServer.s(u, "userName"), u.deepCopy());
		}
	}

	/** The records an account keeps under a list name, e.g. "tvFavorite". */
	LinkedHashMap<String, JsonObject> list(String account, String name) {
		Map<String, LinkedHashMap<String, JsonObject>> m = lists.get(account);
		if (m == null) {
			lists.put(account, m = new HashMap<String, LinkedHashMap<String, JsonObject>>());
		}
		LinkedHashMap<String, JsonObject> l = m.get(name);
		if (l == null) {
			m.put(name, l = new LinkedHashMap<String, JsonObject>());
		}
		return l;
	}

	String accountOf(String token) {
		Object[] s = sessions.get(token);
		long ttl = server.data.get("tokenTtlSeconds").getAsLong() * 1000;
		if (s == null || System.currentTimeMillis() - (Long) s[1] > ttl) {
			sessions.remove(token);
			throw new PortalServer.TokenExpired();
		}
		return (String) s[0];
	}

	void expireAll() {
		synchronized (server) {
			sessions.clear();
		}
	}

	private String hex(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(HEX.charAt(random.nextInt(16)));
		}
		return sb.toString();
	}

	private String newToken(String account) {
		String token = hex(48);
		sessions.put(token, new Object[] { account, System.currentTimeMillis() });
		return token;
	}

	/** A successful login: identityToken, u and a session token for the account. */
	private JsonObject login(String account) {
		String identity = hex(32);
		identities.put(identity, account);
		JsonObject o = PortalServer.ret(0);
		o.addProperty("token", newToken(account));
		o.addProperty("identityToken", identity);
		o.addProperty("u", account);
		o.addProperty("account", account);
		return o;
	}

	private JsonObject byField(String field, String value) {
		for (JsonObject u : accounts.values()) {
			if (value != null && value.equals(PortalServer.s(u, field))) {
				return u;
			}
		}
		return null;
	}

	/** Logs in the account found by field/value when the password matches: -1 no such user, -2 wrong password. */
	private JsonObject passwordLogin(String field, PortalServer.Call c, String pwKey) {
		JsonObject u = byField(field, c.str(field));
		if (u == null) {
			return PortalServer.ret(-1);
		}
		return PortalServer.s(u, "passWord").equals(c.str(pwKey)) ? login(PortalServer.s(u, "userName")) : PortalServer.ret(-2);
	}

	private JsonObject guest(String deviceID) {
		String name = "guest-" + (deviceID == null ? "unknown" : deviceID);
		if (!accounts.containsKey(name)) {
			JsonObject g = new JsonObject();
			g.addProperty("userName", name);
			g.addProperty("nickName", "游客");
			g.addProperty("photoLink", server.baseUrl() + "/img/user/guest.png");
			g.addProperty("userType", 0);
			accounts.put(name, g);
		}
		return accounts.get(name);
	}

	/** The user's info as User reads it: every field but the password. */
	private JsonObject info(String account) {
		JsonObject o = PortalServer.without(accounts.get(account), "passWord");
		o.addProperty("ret", 0);
		o.addProperty("account", account);
		return o;
	}

	/** Checks an auth code that "authCode" sent to a phone; it is used up on success. */
	private boolean authCodeOk(PortalServer.Call c) {
		String code = authCodes.get(c.str("mobilePhone"));
		return code != null && code.equals(c.str("authCode")) && authCodes.remove(c.str("mobilePhone")) != null;
	}

	/** The auth code last sent to a phone number by the "authCode" command (what an SMS would carry). */
	String authCodeFor(String phone) {
		synchronized (server) {
			return authCodes.get(phone);
		}
	}

	JsonObject feedback(PortalServer.Call c) {
		if (c.str("suggestion") == null) {
			return PortalServer.ret(-1);
		}
		JsonObject f = c.p.deepCopy();
		f.addProperty("account", c.accountIfAny());
		f.addProperty("time", PortalServer.now());
		feedbacks.add(f);
		return PortalServer.ret(0);
	}

	/** The account named by the "u" header, else the token's. */
	private String headerOrToken(PortalServer.Call c) {
		String u = c.headers.getFirst("u");
		return u != null && accounts.containsKey(u) ? u : c.user();
	}

	void register() {
		Map<String, PortalServer.Command> m = server.commands;
		String p = "UPORTAL/";
		m.put(p + "guestLogin", c -> login(PortalServer.s(guest(c.str("deviceID")), "userName")));
		m.put(p + "deviceLogin", c -> login(PortalServer.s(guest(c.str("deviceID")), "userName")));
		m.put(p + "userLogin", c -> passwordLogin("userName", c, "passWord"));
		m.put(p + "mobileLogin", c -> passwordLogin("mobilePhone", c, "passWord"));
		m.put(p + "getToken", c -> {
			String account = identities.get(c.str("identityToken"));
			return account == null ? PortalServer.ret(-2)
					: PortalServer.with(PortalServer.ret(0), "token", new com.google.gson.JsonPrimitive(newToken(account)));
		});
		m.put(p + "getChallenge", c -> PortalServer.with(PortalServer.ret(0), "encryToken", new com.google.gson.JsonPrimitive(hex(16))));
		m.put(p + "getSaltFigure", c -> byField("mobilePhone", c.str("mobilePhone")) == null ? PortalServer.ret(-1)
				: PortalServer.with(PortalServer.ret(0), "saltFigure", new com.google.gson.JsonPrimitive(hex(8))));
		PortalServer.Command info = c -> info(c.user());
		m.put(p + "queryUserInfo", info);
		m.put(p + "signIn", info);
		m.put(p + "isSetLockNumber", c -> {
			JsonObject o = info(c.user());
			o.addProperty("isSetLockNumber", o.has("lockNumber") ? 1 : 0);
			return PortalServer.without(o, "lockNumber");
		});
		m.put(p + "isSignIn", c -> PortalServer.ret(c.user() == null ? -2 : 0));
		m.put(p + "logout", c -> {
			c.user();
			sessions.remove(c.str("token"));
			return PortalServer.ret(0);
		});
		m.put(p + "updateNickName", c -> {
			if (c.str("nickName") == null) {
				return PortalServer.ret(-1);
			}
			accounts.get(c.user()).addProperty("nickName", c.str("nickName"));
			return PortalServer.ret(0);
		});
		m.put(p + "checkNickName", c -> PortalServer.ret(byField("nickName", c.str("nickName")) == null ? 0 : -1));
		m.put(p + "updateUserInfo", c -> {
			JsonObject u = accounts.get(c.user());
			for (String k : new String[] { "nickName", "birthday", "sex", "profession", "education" }) {
				if (c.str(k) != null) {
					u.addProperty(k, c.str(k));
				}
			}
			return PortalServer.ret(0);
		});
		m.put(p + "uploadHeadPhoto", c -> {
			String account = c.user();
			accounts.get(account).addProperty("photoLink", server.baseUrl() + "/img/user/" + account + "-" + hex(4) + ".png");
			return PortalServer.ret(0);
		});
		m.put(p + "checkPwd", c -> PortalServer.ret(String.valueOf(c.str("passWord")).equals(PortalServer.s(accounts.get(c.user()), "passWord")) ? 0 : -1));
		m.put(p + "changeUserPwd", c -> {
			JsonObject u = accounts.get(c.user());
			if (c.str("newPassWord") == null || !String.valueOf(c.str("oldPassWord")).equals(PortalServer.s(u, "passWord"))) {
				return PortalServer.ret(-1);
			}
			u.addProperty("passWord", c.str("newPassWord"));
			return PortalServer.ret(0);
		});
		m.put(p + "setLockNumber", c -> {
			JsonObject u = accounts.get(c.user());
			if (u.has("lockNumber") && !u.get("lockNumber").getAsString().equals(c.str("oldNumber")) || c.str("newNumber") == null) {
				return PortalServer.ret(-1);
			}
			u.addProperty("lockNumber", c.str("newNumber"));
			return PortalServer.ret(0);
		});
		m.put(p + "resetLockNumber", c -> {
			JsonObject u = accounts.get(c.user());
			if (!String.valueOf(c.str("passWord")).equals(PortalServer.s(u, "passWord"))) {
				return PortalServer.ret(-1);
			}
			u.remove("lockNumber");
			return PortalServer.ret(0);
		});
		m.put(p + "deviceActive", c -> byField("userName", c.str("userName")) == null ? PortalServer.ret(-1) : PortalServer.ret(0));
		m.put(p + "helpBack", this::feedback);
		m.put(p + "authCode", c -> {
			if (c.str("mobilePhone") == null) {
				return PortalServer.ret(-1);
			}
			authCodes.put(c.str("mobilePhone"), String.valueOf(100000 + random.nextInt(900000)));
			return PortalServer.ret(0);
		});
		m.put(p + "checkAuthCode", c -> {
			String code = authCodes.get(c.str("mobilePhone"));
			return PortalServer.ret(code != null && code.equals(c.str("authCode")) ? 0 : -1);
		});
		m.put(p + "authCodeLogin", c -> {
			JsonObject u = byField("mobilePhone", c.str("mobilePhone"));
			if (u == null || !authCodeOk(c)) {
				return PortalServer.ret(-1);
			}
			return login(PortalServer.s(u, "userName"));
		});
		m.put(p + "wifiAuth", c -> PortalServer.ret(authCodeOk(c) ? 0 : -1));
		m.put(p + "mobileRegister", c -> {
			if (c.str("mobilePhone") == null || c.str("passWord") == null || byField("mobilePhone", c.str("mobilePhone")) != null || !authCodeOk(c)) {
				return PortalServer.ret(-1);
			}
			JsonObject u = new JsonObject();
			u.addProperty("userName", c.str("mobilePhone"));
			u.addProperty("mobilePhone", c.str("mobilePhone"));
			u.addProperty("passWord", c.str("passWord"));
			u.addProperty("nickName", c.str("mobilePhone"));
			u.addProperty("photoLink", server.baseUrl() + "/img/user/default.png");
			u.addProperty("userType", 1);
			accounts.put(c.str("mobilePhone"), u);
			return PortalServer.ret(0);
		});
		m.put(p + "resetUserPwd", c -> {
			JsonObject u = byField("mobilePhone", c.str("mobilePhone"));
			if (u == null || c.str("passWord") == null || !authCodeOk(c)) {
				return PortalServer.ret(-1);
			}
			u.addProperty("passWord", c.str("passWord"));
			return PortalServer.ret(0);
		});
		PortalServer.Command alter = c -> {
			JsonObject u = accounts.get(c.user());
			if (c.str("mobilePhone") == null || !authCodeOk(c)) {
				return PortalServer.ret(-1);
			}
			u.addProperty("mobilePhone", c.str("mobilePhone"));
			return PortalServer.ret(0);
		};
		m.put(p + "alterMobilePhone", alter);
		m.put(p + "authCodeAlterMobilePhone", alter);

		// jxtv account binding: bindJxTV sends no token, so the account comes from the "u" header
		m.put(p + "bindJxTV", c -> {
			String account = headerOrToken(c);
			if (c.str("idcard") == null || c.str("realname") == null) {
				return PortalServer.ret(-1);
			}
			JsonObject b = new JsonObject();
			for (String k : new String[] { "idcard", "identitynum", "realname", "type", "phoneno" }) {
				b.addProperty(k, c.str(k));
			}
			accounts.get(account).add("bindInfo", b);
			return PortalServer.with(PortalServer.ret(0), "bindInfo", b);
		});
		m.put(p + "userBindInfoJxTV", c -> {
			JsonElement b = accounts.get(c.user()).get("bindInfo");
			return b == null ? PortalServer.ret(-1) : PortalServer.with(PortalServer.ret(0), "bindInfo", b);
		});
		m.put(p + "userBindStatusJxTV", c -> PortalServer.ret(accounts.get(c.user()).has("bindInfo") ? 0 : -1));
		m.put(p + "unBindJxTV", c -> PortalServer.ret(accounts.get(c.user()).remove("bindInfo") == null ? -1 : 0));
	}
}
