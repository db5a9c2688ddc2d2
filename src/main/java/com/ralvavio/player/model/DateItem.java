/*
 * Serializable bean holding three independent strings for a date, a week and a day, set and read
 * through plain accessors with no parsing or checks; toString prints all three under the label
 * DateAndWeekBean.
 */
package com.ralvavio.player.model;

import java.io.Serializable;

/**
 * 日期
 */
public class DateItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String date;
	private String week;
	private String day;
	
	public DateItem() {
	}
	
	
	
	public String getDate() {
		return date;
	}



	public void setDate(String date) {
		this.date = date;
	}



	public String getWeek() {
		return week;
	}



	public void setWeek(String week) {
		this.week = week;
	}



	public String getDay() {
		return day;
	}



	public void setDay(String day) {
		this.day = day;
	}

	
	@Override
	public String toString() {
		return "DateAndWeekBean [date=" + date + ", week=" + week + ", day=" + day
				+ "]";
	}
}
