/*
 * Names five request kinds: list, detail, buy, find and domain price.
 */
package com.belvoria.config;

/**
 * 请求数据的类型：列表、详细、购买、查找机房年限、域名价格
 */
public enum GetDataType {
	LIST, DETAIL, BUY, FIND, DO_MAIN_PRICE
}
