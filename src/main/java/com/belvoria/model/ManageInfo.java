/*
 * Holds one managed-service record in 26 String fields, each with a plain getter and setter. It
 * implements Serializable and every field is a String, so the whole object can go through standard
 * Java serialization. Each field starts as "" and no setter validates or converts its value.
 */
package com.belvoria.model;

import java.io.Serializable;

public class ManageInfo implements Serializable{ 
	private String id = "";
	/**
	 * Setters for capitalized fields such as ServerlistID assign without this. because the
	 * parameter differs only in case; renaming the parameter to match the field would turn the
	 * assignment into a no-op.
	 */
	private String ServerlistID = "";
	/**
	 * starttime and endtime are kept as text, and nothing here checks their order.
	 */
	private String starttime = "";
	private String endtime = "";
	private String status = "";
	private String istest = "";
	private String corewhat = "";
	private String IP_Address = "";
	/**
	 * realmoney and repaymoney are independent text values; neither is derived from the other.
	 */
	private String realmoney = "";
	private String repaymoney = "";
	/**
	 * Inside this class, a name such as Error.length() resolves to this field and not to
	 * java.lang.Error, because a variable takes precedence over a type of the same name; in a type
	 * position, as in new Error(), it still means java.lang.Error.
	 */
	private String Error = "";
	private String VPStype = "";
	private String vpsname = "";
	private String VPSpassword = "";
	private String Domain = "";
	private String Domaintype = "";
	private String DNS_API = "";
	private String IDCtype = "";
	private String Ftpname = "";
	private String Ftppassword = "";
	private String hostname = "";
	/**
	 * hostname, Hosttype and oriHosttype are three separate fields; setting Hosttype leaves
	 * oriHosttype unchanged.
	 */
	private String Hosttype = "";
	private String oriHosttype = "";
	private String Emailtype = "";
	private String Email_Domain = "";
	/**
	 * emailcount is text, and nothing here checks that it holds a number.
	 */
	private String emailcount = "";
	
	public String getRealmoney() {
		return realmoney;
	}
	public void setRealmoney(String realmoney) {
		this.realmoney = realmoney;
	}
	public String getRepaymoney() {
		return repaymoney;
	}
	public void setRepaymoney(String repaymoney) {
		this.repaymoney = repaymoney;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getServerlistID() {
		return ServerlistID;
	}
	public void setServerlistID(String serverlistID) {
		ServerlistID = serverlistID;
	}
	public String getVPStype() {
		return VPStype;
	}
	public void setVPStype(String vPStype) {
		VPStype = vPStype;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getVpsname() {
		return vpsname;
	}
	public void setVpsname(String vpsname) {
		this.vpsname = vpsname;
	}
	public String getVPSpassword() {
		return VPSpassword;
	}
	public void setVPSpassword(String vPSpassword) {
		VPSpassword = vPSpassword;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIstest() {
		return istest;
	}
	public void setIstest(String istest) {
		this.istest = istest;
	}
	public String getCorewhat() {
		return corewhat;
	}
	public void setCorewhat(String corewhat) {
		this.corewhat = corewhat;
	}
	public String getIP_Address() {
		return IP_Address;
	}
	public void setIP_Address(String iP_Address) {
		IP_Address = iP_Address;
	}
	public String getDomain() {
		return Domain;
	}
	public void setDomain(String domain) {
		Domain = domain;
	}
	public String getDomaintype() {
		return Domaintype;
	}
	public void setDomaintype(String domaintype) {
		Domaintype = domaintype;
	}
	public String getIDCtype() {
		return IDCtype;
	}
	public void setIDCtype(String iDCtype) {
		IDCtype = iDCtype;
	}
	public String getFtpname() {
		return Ftpname;
	}
	public void setFtpname(String ftpname) {
		Ftpname = ftpname;
	}
	public String getFtppassword() {
		return Ftppassword;
	}
	public void setFtppassword(String ftppassword) {
		Ftppassword = ftppassword;
	}
	public String getHostname() {
		return hostname;
	}
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
	public String getHosttype() {
		return Hosttype;
	}
	public void setHosttype(String hosttype) {
		Hosttype = hosttype;
	}
	public String getOriHosttype() {
		return oriHosttype;
	}
	public void setOriHosttype(String oriHosttype) {
		this.oriHosttype = oriHosttype;
	}
	public String getEmailtype() {
		return Emailtype;
	}
	public void setEmailtype(String emailtype) {
		Emailtype = emailtype;
	}
	public String getEmail_Domain() {
		return Email_Domain;
	}
	public void setEmail_Domain(String email_Domain) {
		Email_Domain = email_Domain;
	}
	public String getEmailcount() {
		return emailcount;
	}
	public void setEmailcount(String emailcount) {
		this.emailcount = emailcount;
	}
	public String getDNS_API() {
		return DNS_API;
	}
	public void setDNS_API(String dNS_API) {
		DNS_API = dNS_API;
	}
	public String getError() {
		return Error;
	}
	public void setError(String error) {
		Error = error;
	}
	
}
