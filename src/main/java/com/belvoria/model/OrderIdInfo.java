/*
 * Holds an order id and two URL strings, each starting as "" and set or read through plain
 * accessors that apply no format or URL checks.
 */
package com.belvoria.model;

public class OrderIdInfo {
	private String Orderid = "";
	private String Notify_Url = "";
	private String Return_Url = "";

	public String getOrderid() {
		return Orderid;
	}

	public void setOrderid(String orderid) {
		Orderid = orderid;
	}

	public String getNotify_Url() {
		return Notify_Url;
	}

	public void setNotify_Url(String notify_Url) {
		Notify_Url = notify_Url;
	}

	public String getReturn_Url() {
		return Return_Url;
	}

	public void setReturn_Url(String return_Url) {
		Return_Url = return_Url;
	}
}
