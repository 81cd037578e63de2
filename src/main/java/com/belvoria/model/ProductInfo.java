/*
 * Holds a product's id, amount and extra text as Strings that start as "" and pass through plain
 * accessors unchanged.
 */
package com.belvoria.model;

public class ProductInfo {
	private String id = "";
	private String usermoney = "";
	private String infomore = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsermoney() {
		return usermoney;
	}

	public void setUsermoney(String usermoney) {
		this.usermoney = usermoney;
	}

	public String getInfomore() {
		return infomore;
	}

	public void setInfomore(String infomore) {
		this.infomore = infomore;
	}
}
