/*
 * Selects which product list ProductServices requests through NewWeb.
 */
package com.belvoria.old;

/**
 * 产品类型：虚拟主机、云主机、VPS、云服务器、邮局
 */
public enum ProductType {
	HOST, YHOST, VPS, YSERVER, EMAIL
}
