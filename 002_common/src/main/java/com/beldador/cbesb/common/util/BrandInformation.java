/*
 * The product name and copyright shown by the console, read once from brand/brand.properties
 * under the ESB home; the logos lie beside it.
 */
package com.beldador.cbesb.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BrandInformation {
	private static BrandInformation instance;

	private final Properties brand = new Properties();

	private BrandInformation() {
		File file = new File(EsbPathHelper.getCbesbHomeDir(), "brand/brand.properties");
		try (InputStream in = new FileInputStream(file)) {
			brand.load(in);
		} catch (IOException e) {
			ErrorUtil.printError("Cannot read " + file, e);
		}
	}

	public static synchronized BrandInformation getInstance() {
		if (instance == null)
			instance = new BrandInformation();
		return instance;
	}

	public String getProduct() {
		return brand.getProperty("product", "");
	}

	public String getCopyright() {
		return brand.getProperty("copyright", "");
	}
}
