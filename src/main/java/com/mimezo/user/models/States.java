/*
 * Pairs an ID with a state name, both Strings, set in the constructor and changeable through
 * setters.
 */
package com.mimezo.user.models;

public class States {
	private String ID,STATE;

	public States(String ID, String STATE) {

		this.ID = ID;
		this.STATE = STATE;

	}


	public String getID() {
		return ID;
	}

	public String getSTATE() {
		return STATE;
	}

	

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setSTATE(String STATE) {
		this.STATE = STATE;
	}


}
