/*
 * Holds one upcoming-operation record for the marshaler: a status code, a planning id, a date and
 * an event date. Each field's @Output getter and @Input setter share one key (Status, PlanningId,
 * Date, EventDate). getItemType gives the fixed code 7 for this Item subclass.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class UpcomingOperation extends Item {
	private Integer status;
	private Long planningId;
	private Long date;
	private Long eventDate;
	
	@Output(name="Status")
	public Integer getStatus() {
		return status;
	}

	@Input(name="Status")
	public void setStatus(Integer status) {
		this.status = status;
	}
	@Output(name="PlanningId")
	public Long getPlanningId() {
		return planningId;
	}
	
	@Input(name="PlanningId")
	public void setPlanningId(Long planningId) {
		this.planningId = planningId;
	}
	@Output(name="Date")
	public Long getDate() {
		return date;
	}
	
	@Input(name="Date")
	public void setDate(Long date) {
		this.date = date;
	}
	@Output(name="EventDate")
	public Long getEventDate() {
		return eventDate;
	}
	
	@Input(name="EventDate")
	public void setEventDate(Long eventDate) {
		this.eventDate = eventDate;
	}
	
	
	@Override
	public Integer getItemType() {
		// Fixed type code; Transfer returns 5, so the two subclasses stay distinct.
		return 7;
	}


	
	
}
