/*
 * Serializable holder for the values of one playback command. It has text fields for the command,
 * channel, start and end dates, link, address, type and content id, plus a seek position, an
 * amount and a time, each with a plain getter and setter that store values without checks.
 */
package com.ralvavio.formwork.bean;

import java.io.Serializable;

public class JiltScreenDomain implements Serializable {

	/**
	 * Changing this value makes Java deserialization of earlier serialized instances fail.
	 */
	private static final long serialVersionUID = 1L;
	private String command;
	private String channelName;
	/**
	 * Dates are kept as text; nothing here parses or checks their format.
	 */
	private String startDate;
	private String endDate;
	private int seekPos;
	private String playLink;
	private float amount;
	private String iPAddress;
	private String movieType;
	private String contentId;
	private long utcTime;

	public long getUtcTime() {
		return utcTime;
	}

	public void setUtcTime(long utcTime) {
		this.utcTime = utcTime;
	}

	public String getMovieType() {
		return movieType;
	}

	public void setMovieType(String movieType) {
		this.movieType = movieType;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getIPAddress() {
		return iPAddress;
	}

	public void setIPAddress(String iPAddress) {
		this.iPAddress = iPAddress;
	}

	public String getPlayLink() {
		return playLink;
	}

	public void setPlayLink(String playLink) {
		this.playLink = playLink;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getSeekPos() {
		return seekPos;
	}

	public void setSeekPos(int seekPos) {
		this.seekPos = seekPos;
	}

	@Override
	public String toString() {
		// Three labels differ from the field names: movie_type, contentID and uTCTime. Anything
		// reading this text must use those labels.
		return "JiltScreenDomain [command=" + command + ", channelName=" + channelName + ", startDate=" + startDate + ", endDate=" + endDate + ", seekPos=" + seekPos + ", playLink=" + playLink
				+ ", amount=" + amount + ", iPAddress=" + iPAddress + ", movie_type=" + movieType + ", contentID=" + contentId + ", uTCTime=" + utcTime + "]";
	}

}
