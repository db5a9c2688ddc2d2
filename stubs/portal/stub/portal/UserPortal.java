package stub.portal;

import static stub.portal.PortalServer.*;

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
		for (JsonObject u : objects(server.data.get("users"))) {
			accounts.put(s(u, "userName"), u.deepCopy());
		}
	}

	/** The records an account keeps under a list name, e.g. "tvFavorite". */
	LinkedHashMap<String, JsonObject> list(String account, String name) {
		return lists.computeIfAbsent(account, k -> new HashMap<String, LinkedHashMap<String, JsonObject>>())
				.computeIfAbsent(name, k -> new LinkedHashMap<String, JsonObject>());
	}

	String accountOf(String token) {
		Object[] s = sessions.get(token);
		long ttl = server.data.get("tokenTtlSeconds").getAsLong() * 1000;
		if (s == null || System.currentTimeMillis() - (Long) s[1] > ttl) {
			sessions.remove(token);
			throw new TokenExpired();
		}
		return (String) s[0];
	}

	void expireAll() {
		synchronized (server) {
			sessions.clear();
		}
	}

	void forgetIdentities() {
		synchronized (server) {
			identities.clear();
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
		return ret(0, "token", newToken(account), "identityToken", identity, "u", account, "account", account);
	}

	private JsonObject byField(String field, String value) {
		for (JsonObject u : accounts.values()) {
			if (value != null && value.equals(s(u, field))) {
				return u;
			}
		}
		return null;
	}

	/** Logs in the account found by field/value when the password matches: -1 no such user, -2 wrong password. */
	private JsonObject passwordLogin(String field, Call c, String pwKey) {
		JsonObject u = byField(field, c.str(field));
		if (u == null) {
			return ret(-1);
		}
		return s(u, "passWord").equals(c.str(pwKey)) ? login(s(u, "userName")) : ret(-2);
	}

	private JsonObject guest(String deviceID) {
		String name = "guest-" + (deviceID == null ? "unknown" : deviceID);
		return accounts.computeIfAbsent(name, k -> o("userName", k, "nickName", "游客", "photoLink", server.baseUrl() + "/img/user/guest.png", "userType", 0));
	}

	/** The user's info as User reads it: every field but the password. */
	private JsonObject info(String account) {
		return with(server.flat(without(accounts.get(account), "passWord", "bindInfo", "lockNumber")), "account", GSON.toJsonTree(account));
	}

	/** Checks an auth code that "authCode" sent to a phone; it is used up on success. */
	private boolean authCodeOk(Call c) {
		String code = authCodes.get(c.str("mobilePhone"));
		return code != null && code.equals(c.str("authCode")) && authCodes.remove(c.str("mobilePhone")) != null;
	}

	JsonObject feedback(Call c) {
		return c.str("suggestion") == null ? ret(-1) : ret(feedbacks.add(with(c.p.deepCopy(), "account", GSON.toJsonTree(c.accountIfAny()))) ? 0 : -1);
	}

	/** The account named by the "u" header, else the token's. */
	private String headerOrToken(Call c) {
		String u = c.headers.getFirst("u");
		return u != null && accounts.containsKey(u) ? u : c.user();
	}

	void register() {
		Map<String, Command> m = server.commands;
		String p = "UPORTAL/";
		m.put(p + "guestLogin", c -> login(s(guest(c.str("deviceID")), "userName")));
		m.put(p + "userLogin", c -> passwordLogin("userName", c, "passWord"));
		m.put(p + "mobileLogin", c -> passwordLogin("mobilePhone", c, "passWord"));
		m.put(p + "getToken", c -> {
			String account = identities.get(c.str("identityToken"));
			return account == null ? ret(-2) : ret(0, "token", newToken(account));
		});
		m.put(p + "getChallenge", c -> ret(0, "encryToken", hex(16)));
		m.put(p + "getSaltFigure", c -> byField("mobilePhone", c.str("mobilePhone")) == null ? ret(-1)
				: ret(0, "saltFigure", hex(8)));
		Command info = c -> info(c.user());
		m.put(p + "queryUserInfo", info);
		m.put(p + "signIn", info);
		m.put(p + "isSetLockNumber", c -> {
			return with(without(info(c.user()), "lockNumber"), "isSetLockNumber", GSON.toJsonTree(accounts.get(c.user()).has("lockNumber") ? 1 : 0));
		});
		m.put(p + "logout", c -> {
			c.user();
			sessions.remove(c.str("token"));
			return ret(0);
		});
		m.put(p + "updateNickName", c -> {
			if (c.str("nickName") == null) {
				return ret(-1);
			}
			accounts.get(c.user()).addProperty("nickName", c.str("nickName"));
			return ret(0);
		});
		m.put(p + "uploadHeadPhoto", c -> {
			String account = c.user();
			accounts.get(account).addProperty("photoLink", server.baseUrl() + "/img/user/" + account + "-" + hex(4) + ".png");
			return ret(0);
		});
		m.put(p + "changeUserPwd", c -> {
			JsonObject u = accounts.get(c.user());
			if (c.str("newPassWord") == null || !String.valueOf(c.str("oldPassWord")).equals(s(u, "passWord"))) {
				return ret(-1);
			}
			u.addProperty("passWord", c.str("newPassWord"));
			return ret(0);
		});
		m.put(p + "setLockNumber", c -> {
			JsonObject u = accounts.get(c.user());
			if (u.has("lockNumber") && !u.get("lockNumber").getAsString().equals(c.str("oldNumber")) || c.str("newNumber") == null) {
				return ret(-1);
			}
			u.addProperty("lockNumber", c.str("newNumber"));
			return ret(0);
		});
		m.put(p + "resetLockNumber", c -> {
			JsonObject u = accounts.get(c.user());
			if (!String.valueOf(c.str("passWord")).equals(s(u, "passWord"))) {
				return ret(-1);
			}
			u.remove("lockNumber");
			return ret(0);
		});
		m.put(p + "deviceActive", c -> byField("userName", c.str("userName")) == null ? ret(-1) : ret(0));
		m.put(p + "helpBack", this::feedback);
		m.put(p + "authCode", c -> {
			if (c.str("mobilePhone") == null) {
				return ret(-1);
			}
			authCodes.put(c.str("mobilePhone"), String.valueOf(100000 + random.nextInt(900000)));
			return ret(0);
		});
		m.put(p + "checkAuthCode", c -> {
			String code = authCodes.get(c.str("mobilePhone"));
			return ret(code != null && code.equals(c.str("authCode")) ? 0 : -1);
		});
		m.put(p + "authCodeLogin", c -> {
			JsonObject u = byField("mobilePhone", c.str("mobilePhone"));
			if (u == null || !authCodeOk(c)) {
				return ret(-1);
			}
			return login(s(u, "userName"));
		});
		m.put(p + "mobileRegister", c -> {
			if (c.str("mobilePhone") == null || c.str("passWord") == null || byField("mobilePhone", c.str("mobilePhone")) != null || !authCodeOk(c)) {
				return ret(-1);
			}
			accounts.put(c.str("mobilePhone"), o("userName", c.str("mobilePhone"), "mobilePhone", c.str("mobilePhone"), "passWord", c.str("passWord"),
					"nickName", c.str("mobilePhone"), "photoLink", server.baseUrl() + "/img/user/default.png", "userType", 1));
			return ret(0);
		});
		m.put(p + "resetUserPwd", c -> {
			JsonObject u = byField("mobilePhone", c.str("mobilePhone"));
			if (u == null || c.str("passWord") == null || !authCodeOk(c)) {
				return ret(-1);
			}
			u.addProperty("passWord", c.str("passWord"));
			return ret(0);
		});
		Command alter = c -> {
			JsonObject u = accounts.get(c.user());
			if (c.str("mobilePhone") == null || !authCodeOk(c)) {
				return ret(-1);
			}
			u.addProperty("mobilePhone", c.str("mobilePhone"));
			return ret(0);
		};
		m.put(p + "alterMobilePhone", alter);
		m.put(p + "authCodeAlterMobilePhone", alter);

		// jxtv account binding: bindJxTV sends no token, so the account comes from the "u" header
		m.put(p + "bindJxTV", c -> {
			String account = headerOrToken(c);
			// Digital and interactive TV (types 1, 2) send the smart card in idcard, broadband (3) its number in phoneno.
			if (c.str("3".equals(c.str("type")) ? "phoneno" : "idcard") == null || c.str("realname") == null) {
				return ret(-1);
			}
			JsonObject b = pick(c.p, "idcard", "identitynum", "realname", "type", "phoneno");
			accounts.get(account).add("bindInfo", b);
			return ret(0, "bindInfo", b);
		});
		m.put(p + "userBindInfoJxTV", c -> {
			JsonElement b = accounts.get(c.user()).get("bindInfo");
			return b == null ? ret(-1) : ret(0, "bindInfo", b);
		});
		m.put(p + "userBindStatusJxTV", c -> ret(accounts.get(c.user()).has("bindInfo") ? 0 : -1));
		m.put(p + "unBindJxTV", c -> ret(accounts.get(c.user()).remove("bindInfo") == null ? -1 : 0));
	}
}
