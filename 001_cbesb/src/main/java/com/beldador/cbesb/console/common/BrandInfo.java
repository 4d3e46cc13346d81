package com.beldador.cbesb.console.common;

import com.google.gwt.user.client.rpc.IsSerializable;

public class BrandInfo implements IsSerializable {
	public static final String PRODUCT_LOGO = "brand/product_logo.gif";
	public static final String COMPANY_LOGO = "brand/company_logo.gif";
	private String copyright;
	private String product;
	private boolean bInit  = false;;

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public boolean isBInit() {
		return bInit;
	}

	public void setBInit(boolean init) {
		bInit = init;
	}
	
	
	
}
