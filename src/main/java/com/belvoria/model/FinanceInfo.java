/*
 * Carries one finance record in sixteen String fields, each exposed through a plain getter and
 * setter. Nothing is parsed or validated, so amounts stay text that callers must convert, and
 * every field starts as "" rather than null.
 */
package com.belvoria.model;

public class FinanceInfo {
	private String id = "";
	private String username = "";
	private String opusername = "";
	private String attime = "";
	/**
	 * Amount fields such as usermoney and realmoney are text, so a value like "12.50" comes back
	 * exactly as it was set, with no rounding and no numeric check.
	 */
	private String usermoney = "";
	private String forwhat = "";
	private String whichProduct = "";
	private String pdid = "";
	private String ip = "";
	private String corewhat = "";
	/**
	 * isagent is a String, not a boolean, so what it means depends on the values callers store and
	 * compare.
	 */
	private String isagent = "";
	/**
	 * The four fields ending in Stmoney or Endmoney are separate; setting one never changes
	 * another, and none of them changes realmoney.
	 */
	private String norEndmoney = "";
	private String norStmoney = "";
	private String realmoney = "";
	private String agnStmoney = "";
	private String agnEndmoney = "";
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getOpusername() {
		return opusername;
	}
	public void setOpusername(String opusername) {
		this.opusername = opusername;
	}
	public String getAttime() {
		return attime;
	}
	public void setAttime(String attime) {
		this.attime = attime;
	}
	public String getUsermoney() {
		return usermoney;
	}
	public void setUsermoney(String usermoney) {
		this.usermoney = usermoney;
	}
	public String getForwhat() {
		return forwhat;
	}
	public void setForwhat(String forwhat) {
		this.forwhat = forwhat;
	}
	public String getWhichProduct() {
		return whichProduct;
	}
	public void setWhichProduct(String whichProduct) {
		this.whichProduct = whichProduct;
	}
	public String getPdid() {
		return pdid;
	}
	public void setPdid(String pdid) {
		this.pdid = pdid;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getCorewhat() {
		return corewhat;
	}
	public void setCorewhat(String corewhat) {
		this.corewhat = corewhat;
	}
	public String getIsagent() {
		return isagent;
	}
	public void setIsagent(String isagent) {
		this.isagent = isagent;
	}
	public String getNorEndmoney() {
		return norEndmoney;
	}
	public void setNorEndmoney(String norEndmoney) {
		this.norEndmoney = norEndmoney;
	}
	public String getNorStmoney() {
		return norStmoney;
	}
	public void setNorStmoney(String norStmoney) {
		this.norStmoney = norStmoney;
	}
	public String getRealmoney() {
		return realmoney;
	}
	public void setRealmoney(String realmoney) {
		this.realmoney = realmoney;
	}
	public String getAgnStmoney() {
		return agnStmoney;
	}
	public void setAgnStmoney(String agnStmoney) {
		this.agnStmoney = agnStmoney;
	}
	public String getAgnEndmoney() {
		return agnEndmoney;
	}
	public void setAgnEndmoney(String agnEndmoney) {
		this.agnEndmoney = agnEndmoney;
	}
	
}
