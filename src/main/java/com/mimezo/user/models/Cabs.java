/*
 * Holds one cab record as a plain bean: the constructor fills every field at once, and each getter
 * or setter reads or replaces one field with no checks or conversion.
 */
package com.mimezo.user.models;

public class Cabs {
	/**
	 * Every value is kept as a String, numeric ones such as seats, year, rates, price and rating
	 * included, so callers must parse before doing arithmetic or comparisons; PHOTOS is the only
	 * array field.
	 */
	private String CAB_ID, AGENCY, AGENCY_ID, MODEL, MODEL_ID, SEATS, YEAR,
			NUMBER, PHOTOS[], RATE_PER_KM, RATE_PER_HR, TA_DA, AC, GPS,
			LC, OPTION_5, PRICE, RATING;

	/**
	 * All eighteen parameters except PHOTOS are Strings, so passing two of them in the wrong order
	 * still compiles and silently puts values in the wrong fields; keep callers in exactly the
	 * declared order.
	 */
	public Cabs(String CAB_ID, String AGENCY, String AGENCY_ID, String MODEL,String MODEL_ID, 
			String SEATS, String YEAR, String NUMBER, String PHOTOS[],
			String RATE_PER_KM, String RATE_PER_HR, String TA_DA, String AC,
			String GPS, String LC, String OPTION_5, String PRICE, String RATING) {

		this.CAB_ID = CAB_ID;
		this.AGENCY = AGENCY;
		this.AGENCY_ID = AGENCY_ID;
		this.MODEL = MODEL;
		this.MODEL_ID = MODEL_ID;
		this.SEATS = SEATS;
		this.YEAR = YEAR;
		this.NUMBER = NUMBER;
		// The array reference is stored as given, so the caller and this object share it and later
		// element changes on either side are seen by both.
		this.PHOTOS = PHOTOS;
		this.RATE_PER_KM = RATE_PER_KM;
		this.RATE_PER_HR = RATE_PER_HR;
		this.TA_DA = TA_DA;
		this.AC = AC;
		this.GPS = GPS;
		this.LC = LC;
		this.OPTION_5 = OPTION_5;
		this.PRICE = PRICE;
		this.RATING = RATING;
	}

	public String getAC() {
		return AC;
	}

	public String getAGENCY() {
		return AGENCY;
	}

	public String getAGENCY_ID() {
		return AGENCY_ID;
	}

	public String getCAB_ID() {
		return CAB_ID;
	}

	public String getGPS() {
		return GPS;
	}

	public String getLC() {
		return LC;
	}

	public String getMODEL() {
		return MODEL;
	}

	public String getMODEL_ID() {
		return MODEL_ID;
	}

	public String getNUMBER() {
		return NUMBER;
	}

	public String getOPTION_5() {
		return OPTION_5;
	}

	/**
	 * Returns the shared array itself, so writing into it changes this cab's photo list.
	 */
	public String[] getPHOTOS() {
		return PHOTOS;
	}

	public String getPRICE() {
		return PRICE;
	}

	public String getRATE_PER_HR() {
		return RATE_PER_HR;
	}

	public String getRATE_PER_KM() {
		return RATE_PER_KM;
	}

	public String getRATING() {
		return RATING;
	}

	public String getSEATS() {
		return SEATS;
	}

	public String getTA_DA() {
		return TA_DA;
	}

	public String getYEAR() {
		return YEAR;
	}

	public void setAC(String aC) {
		AC = aC;
	}

	public void setAGENCY(String aGENCY) {
		AGENCY = aGENCY;
	}

	public void setAGENCY_ID(String aGENCY_ID) {
		AGENCY_ID = aGENCY_ID;
	}

	public void setCAB_ID(String cAB_ID) {
		CAB_ID = cAB_ID;
	}

	public void setGPS(String gPS) {
		GPS = gPS;
	}

	public void setLC(String lC) {
		LC = lC;
	}

	public void setMODEL(String mODEL) {
		MODEL = mODEL;
	}

	public void setMODEL_ID(String mODEL_ID) {
		MODEL_ID = mODEL_ID;
	}

	public void setNUMBER(String nUMBER) {
		NUMBER = nUMBER;
	}

	public void setOPTION_5(String oPTION_5) {
		OPTION_5 = oPTION_5;
	}

	public void setPHOTOS(String[] pHOTOS) {
		PHOTOS = pHOTOS;
	}

	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}

	public void setRATE_PER_HR(String rATE_PER_HR) {
		RATE_PER_HR = rATE_PER_HR;
	}

	public void setRATE_PER_KM(String rATE_PER_KM) {
		RATE_PER_KM = rATE_PER_KM;
	}

	public void setRATING(String rATING) {
		RATING = rATING;
	}

	public void setSEATS(String sEATS) {
		SEATS = sEATS;
	}

	public void setTA_DA(String tA_DA) {
		TA_DA = tA_DA;
	}

	public void setYEAR(String yEAR) {
		YEAR = yEAR;
	}

}
