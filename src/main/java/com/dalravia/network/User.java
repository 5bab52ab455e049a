/*
 * Holds one player's account and run data as plain fields with getters and setters;
 * RunClient.startRun writes the rebuilt inventory JSON and current glory onto the session's user.
 * getLastDeath alone derives its value, formatting the stored millisecond time as text instead of
 * returning the number.
 */
package com.dalravia.network;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class User {

    /**
     * Boxed, so it can be null; no method in this class sets it.
     */
    private Long id;
    private String sessionId;
    private String name;
    private String oauthProvider;
    private String oauthSubject;
    private String gender;
    private int currGlory;
    private int bestGlory;
    private String bestGloryKilledBy;
    private long lastDeath;
    private long created;
    /**
     * JSON text with equippedWeapon, equippableItems and consumables keys when written by
     * RunClient.buildInventoryJson.
     */
    private String inventory;
	private String killedBy;

    /**
     * Leaves every field at its default: null references and zero glory and times.
     */
    public User() { }

    public User(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOauthProvider() {
        return oauthProvider;
    }

    public void setOauthProvider(String oauthProvider) {
        this.oauthProvider = oauthProvider;
    }

    public String getOauthSubject() {
        return oauthSubject;
    }

    public void setOauthSubject(String oauthSubject) {
        this.oauthSubject = oauthSubject;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getCurrGlory() {
        return currGlory;
    }

    public void setCurrGlory(int currGlory) {
        this.currGlory = currGlory;
    }

    public int getBestGlory() {
        return bestGlory;
    }

    public void setBestGlory(int bestGlory) {
        this.bestGlory = bestGlory;
    }

    public String getBestGloryKilledBy() {
        return bestGloryKilledBy;
    }

    public void setBestGloryKilledBy(String bestGloryKilledBy) {
        this.bestGloryKilledBy = bestGloryKilledBy;
    }

    public String getKilledBy() {
        return killedBy;
    }

    public void setKilledBy(String killedBy) {
        this.killedBy = killedBy;
    }

    public String getLastDeath() {
        // Day, short English month name, four-digit year and hour with AM or PM in the JVM's
        // default time zone; minutes are not shown.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy h a", Locale.ENGLISH);

        // A lastDeath of zero still formats, as the epoch instant in local time, so this string
        // can't show that no death was recorded.
        return dateFormat.format(new Date(lastDeath));
    }

    public void setLastDeath(long lastDeath) {
        this.lastDeath = lastDeath;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }
}
