/*
 * Holds one DNS-related record per user in ten String fields, each read and written through a
 * plain getter and setter with no checks or conversion; every field starts as "" so a new object
 * never returns null, though a setter stores null if given it.
 */
package com.belvoria.model;

public class DnsUserInfo {
	private String id = "";
	private String username = "";
	/**
	 * Setters for capitalized fields such as PdDID assign without this. because the parameter
	 * differs only in case; giving the parameter the field's exact name would make the assignment
	 * write the parameter to itself.
	 */
	private String PdDID = "";
	private String RRType = "";
	private String RRData = "";
	private String NodeName = "";
	private String TTL = "";
	private String mxper = "";
	private String netby = "";
	private String type1 = "";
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
	public String getPdDID() {
		return PdDID;
	}
	public void setPdDID(String pdDID) {
		PdDID = pdDID;
	}
	public String getRRType() {
		return RRType;
	}
	public void setRRType(String rRType) {
		RRType = rRType;
	}
	public String getRRData() {
		return RRData;
	}
	public void setRRData(String rRData) {
		RRData = rRData;
	}
	public String getNodeName() {
		return NodeName;
	}
	public void setNodeName(String nodeName) {
		NodeName = nodeName;
	}
	public String getTTL() {
		return TTL;
	}
	public void setTTL(String tTL) {
		TTL = tTL;
	}
	public String getMxper() {
		return mxper;
	}
	public void setMxper(String mxper) {
		this.mxper = mxper;
	}
	public String getNetby() {
		return netby;
	}
	public void setNetby(String netby) {
		this.netby = netby;
	}
	public String getType1() {
		return type1;
	}
	public void setType1(String type1) {
		this.type1 = type1;
	}
}
