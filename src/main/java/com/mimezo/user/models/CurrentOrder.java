/*
 * Carries one booking's details as a plain bean: the constructor sets all fifteen fields together,
 * and the getters and setters then read or replace them one at a time without validation.
 */
package com.mimezo.user.models;

public class CurrentOrder {

    /**
     * Dates, times, the amount paid and even the cancelled and rated flags are all Strings, so
     * their format is whatever the producer supplied and any consumer must parse or compare the
     * text itself.
     */
    private String ORIGIN, DESTINATION, START_DATE, END_DATE, VEHICLE,
            PLATE_NUMBER, USER_NAME, MOBILE, PICKUP_TIME, PICKUP_ADDRESS,
            BOOKING_ID, AMOUNT_PAID, CANCELLED, RATED, DRIVER_NAME;

    /**
     * These are fifteen String parameters in a row, so a swapped argument still compiles; keep
     * callers in exactly this order, which differs from the alphabetical order of the accessors
     * below.
     */
    public CurrentOrder(String ORIGIN, String DESTINATION, String START_DATE, String END_DATE,
            String VEHICLE, String PLATE_NUMBER, String USER_NAME, String MOBILE, String PICKUP_TIME,
            String PICKUP_ADDRESS, String BOOKING_ID, String AMOUNT_PAID, String CANCELLED,
            String RATED, String DRIVER_NAME) {

        this.ORIGIN = ORIGIN;
        this.DESTINATION = DESTINATION;
        this.START_DATE = START_DATE;
        this.END_DATE = END_DATE;
        this.VEHICLE = VEHICLE;
        this.PLATE_NUMBER = PLATE_NUMBER;
        this.USER_NAME = USER_NAME;
        this.MOBILE = MOBILE;
        this.PICKUP_TIME = PICKUP_TIME;
        this.PICKUP_ADDRESS = PICKUP_ADDRESS;
        this.BOOKING_ID = BOOKING_ID;
        this.AMOUNT_PAID = AMOUNT_PAID;
        this.CANCELLED = CANCELLED;
        this.RATED = RATED;
        this.DRIVER_NAME = DRIVER_NAME;
    }

    public String getAMOUNT_PAID() {
        return AMOUNT_PAID;
    }

    public String getBOOKING_ID() {
        return BOOKING_ID;
    }

    /**
     * Gives back the flag as raw text with no boolean conversion, so callers decide which string
     * counts as cancelled.
     */
    public String getCANCELLED() {
        return CANCELLED;
    }

    public String getDESTINATION() {
        return DESTINATION;
    }

    public String getDRIVER_NAME() {
        return DRIVER_NAME;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public String getORIGIN() {
        return ORIGIN;
    }

    public String getPICKUP_ADDRESS() {
        return PICKUP_ADDRESS;
    }

    public String getPICKUP_TIME() {
        return PICKUP_TIME;
    }

    public String getPLATE_NUMBER() {
        return PLATE_NUMBER;
    }

    /**
     * Like the cancelled flag, this is stored and returned as text with no interpretation.
     */
    public String getRATED() {
        return RATED;
    }

    public String getSTART_DATE() {
        return START_DATE;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public String getVEHICLE() {
        return VEHICLE;
    }

    /**
     * Each setter overwrites only its own field; nothing keeps related fields such as dates or
     * amount consistent with each other.
     */
    public void setAMOUNT_PAID(String aMOUNT_PAID) {
        AMOUNT_PAID = aMOUNT_PAID;
    }

    public void setBOOKING_ID(String bOOKING_ID) {
        BOOKING_ID = bOOKING_ID;
    }

    public void setCANCELLED(String cANCELLED) {
        CANCELLED = cANCELLED;
    }

    public void setDESTINATION(String dESTINATION) {
        DESTINATION = dESTINATION;
    }

    public void setDRIVER_NAME(String dRIVER_NAME) {
        DRIVER_NAME = dRIVER_NAME;
    }

    public void setEND_DATE(String eND_DATE) {
        END_DATE = eND_DATE;
    }

    public void setMOBILE(String mOBILE) {
        MOBILE = mOBILE;
    }

    public void setORIGIN(String oRIGIN) {
        ORIGIN= oRIGIN;
    }

    public void setPICKUP_ADDRESS(String pICKUP_ADDRESS) {
        PICKUP_ADDRESS = pICKUP_ADDRESS;
    }

    public void setPICKUP_TIME(String pICKUP_TIME) {
        PICKUP_TIME = pICKUP_TIME;
    }

    public void setPLATE_NUMBER(String pLATE_NUMBER) {
        PLATE_NUMBER = pLATE_NUMBER;
    }

    public void setRATED(String rATED) {
        RATED = rATED;
    }

    public void setSTART_DATE(String sTART_DATE) {
        START_DATE = sTART_DATE;
    }

    public void setUSER_NAME(String uSER_NAME) {
        USER_NAME = uSER_NAME;
    }

    public void setVEHICLE(String vEHICLE) {
        VEHICLE = vEHICLE;
    }

}
