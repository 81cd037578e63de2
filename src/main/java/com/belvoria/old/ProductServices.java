/*
 * Fetches one product list page in its constructor through a blocking NewWeb call. The first
 * returned string is kept as the record text and the second as the paging text; if the call
 * returns null, both stay empty.
 */
package com.belvoria.old;

import com.belvoria.config.GetDataType;
import com.belvoria.net.NewWeb;

/**
 * 产品列表的一页：构造时读取
 */
public class ProductServices {
	private String page = "";
	private String result = "";

	public ProductServices(int page, ProductType type) {
		String[] strings = new NewWeb(type, "", "" + page, GetDataType.LIST, "GBK").getProductString();
		if (strings != null) {
			result = strings[0];
			this.page = strings[1];
		}
	}

	/** 页码信息，如 "35%..."，第一个字段是总条数 */
	public String getPage() {
		return page;
	}

	/** "ち"分隔的 id%name%price 记录 */
	public String getResult() {
		return result;
	}
}
