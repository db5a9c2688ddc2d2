/*
 * Single shared holder for session values (name, token and id), a type and two image host strings.
 * getInstance creates the one object lazily while holding the class lock. Callers then read and
 * write the fields through plain setters and getters, so a value set by one caller is seen by
 * every caller using the instance.
 */
package com.ralvavio.player.model;

import java.io.Serializable;

public class ServerConfig implements Serializable {

	/**
	 * Starts null; the other object fields also default to null, and the ints default to 0 until
	 * set.
	 */
	private String sessionName = null;
	private String sessionToken;
	private int sessionId;
	private int type;
	private String imageHost;
	private String publicImageHost;

	private static volatile ServerConfig instance;

	private ServerConfig() {
	}

	public static synchronized ServerConfig getInstance() {
		if (instance == null) {
			instance = new ServerConfig();
		}

		return instance;
	}
	
	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public int getSessionId() {
		return sessionId;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImageHost() {
		return imageHost;
	}

	public void setImageHost(String imageHost) {
		this.imageHost = imageHost;
	}

	public String getPublicImageHost() {
		return publicImageHost;
	}

	public void setPublicImageHost(String publicImageHost) {
		this.publicImageHost = publicImageHost;
	}

}
