/*
 * Models one weekly work schedule as read from JSON through Gson's SerializedName mapping, with
 * names, totals and a per-weekday list of integers. Each weekday list is read by position: index 0
 * is the start time and index 1 the finish time. Every per-day method takes a java.util.Calendar
 * day constant and goes through getDay or setDay, which map it to one of the seven list fields.
 * The start, finish and day-off methods all build on getDay, so they share its rules on valid
 * days.
 */
package com.drarevik.material.network.timeslot;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class Timeslot implements Serializable {

	@SerializedName("defaultTimeSlot")
	private Boolean defaultTimeSlot;

	@SerializedName("description")
	private String description;

	@SerializedName("friday")
	private List<Integer> friday;

	@SerializedName("monday")
	private List<Integer> monday;

	@SerializedName("monthlyPlannedTime")
	private Integer monthlyPlannedTime;

	@SerializedName("name")
	private String name;

	@SerializedName("saturday")
	private List<Integer> saturday;

	@SerializedName("sunday")
	private List<Integer> sunday;

	@SerializedName("thursday")
	private List<Integer> thursday;

	@SerializedName("totalCoffeeBreak")
	private String totalCoffeeBreak;

	@SerializedName("totalHour")
	private String totalHour;

	@SerializedName("totalLunchHour")
	private String totalLunchHour;

	@SerializedName("tuesday")
	private List<Integer> tuesday;

	@SerializedName("type")
	private String type;

	@SerializedName("wednesday")
	private List<Integer> wednesday;

	@SerializedName("weekStart")
	private Integer weekStart;

	/**
	 * Maps a Calendar constant (SUNDAY is 1 through SATURDAY is 7) to its field and returns that
	 * list object itself, so changes made through it land in this Timeslot. Any other value, such
	 * as 0 or 8, throws IllegalArgumentException.
	 */
	public List<Integer> getDay(int dayOfWeek) {
		switch(dayOfWeek) {
			case Calendar.SUNDAY:
				return sunday;
			case Calendar.MONDAY:
				return monday;
			case Calendar.TUESDAY:
				return tuesday;
			case Calendar.WEDNESDAY:
				return wednesday;
			case Calendar.THURSDAY:
				return thursday;
			case Calendar.FRIDAY:
				return friday;
			case Calendar.SATURDAY:
				return saturday;
			default:
				throw new IllegalArgumentException("Invalid day of week");
		}
	}

	public Boolean getDefaultTimeSlot() {
		return defaultTimeSlot;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Reads index 1 of the day's list, so the list must hold at least two entries or List.get
	 * throws IndexOutOfBoundsException.
	 */
	public Integer getFinishTime(int dayOfWeek) {
		return getDay(dayOfWeek).get(1);
	}

	public Integer getMonthlyPlannedTime() {
		return monthlyPlannedTime;
	}

	public String getName() {
		return name;
	}

	public Integer getStartTime(int dayOfWeek) {
		return getDay(dayOfWeek).get(0);
	}

	public String getTotalCoffeeBreak() {
		return totalCoffeeBreak;
	}

	public String getTotalHour() {
		return totalHour;
	}

	public String getTotalLunchHour() {
		return totalLunchHour;
	}

	public String getType() {
		return type;
	}

	public Integer getWeekStart() {
		return weekStart;
	}

	/**
	 * True only when both the start and the finish are 0. For example [0, 0] gives true, while [0,
	 * 5] gives false. Both values are unboxed for the comparison.
	 */
	public boolean isDayOff(int dayOfWeek) {
		return getStartTime(dayOfWeek) == 0 && getFinishTime(dayOfWeek) == 0;
	}

	/**
	 * Replaces the whole list reference for that day, whereas setStartTime and setFinishTime write
	 * into the list that is already stored.
	 */
	public void setDay(int dayOfWeek, List<Integer> value) {
		switch(dayOfWeek) {
			case Calendar.SUNDAY:
				sunday = value;
				break;
			case Calendar.MONDAY:
				monday = value;
				break;
			case Calendar.TUESDAY:
				tuesday = value;
				break;
			case Calendar.WEDNESDAY:
				wednesday = value;
				break;
			case Calendar.THURSDAY:
				thursday = value;
				break;
			case Calendar.FRIDAY:
				friday = value;
				break;
			case Calendar.SATURDAY:
				saturday = value;
				break;
			default:
				throw new IllegalArgumentException("Invalid day of week");
		}
	}

	public void setDefaultTimeSlot(Boolean defaultTimeSlot) {
		this.defaultTimeSlot = defaultTimeSlot;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Writes in place with List.set, so the stored list must be mutable and hold at least two
	 * entries.
	 */
	public void setFinishTime(int dayOfWeek, Integer time) {
		getDay(dayOfWeek).set(1, time);
	}

	public void setMonthlyPlannedTime(Integer monthlyPlannedTime) {
		this.monthlyPlannedTime = monthlyPlannedTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStartTime(int dayOfWeek, Integer time) {
		getDay(dayOfWeek).set(0, time);
	}

	public void setTotalCoffeeBreak(String totalCoffeeBreak) {
		this.totalCoffeeBreak = totalCoffeeBreak;
	}

	public void setTotalHour(String totalHour) {
		this.totalHour = totalHour;
	}

	public void setTotalLunchHour(String totalLunchHour) {
		this.totalLunchHour = totalLunchHour;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWeekStart(Integer weekStart) {
		this.weekStart = weekStart;
	}

}
