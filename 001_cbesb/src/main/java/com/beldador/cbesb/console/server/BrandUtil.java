/*
 * Copies the product logo and the company logo from the installation's home directory into a given
 * folder.
 */
package com.beldador.cbesb.console.server;

import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.FileUtil;
import com.beldador.cbesb.console.common.BrandInfo;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BrandUtil {
	protected static Log log = LogFactory.getLog(BrandUtil.class);

	/**
	 * Both files keep their BrandInfo names in the destination. The product logo is copied first,
	 * so a failure on the company logo can leave only the product logo in place. Any exception is
	 * logged and turned into false rather than thrown.
	 */
	public static boolean doCopyBrandImage(String imagesPath) {
		String cbesbHome = EsbPathHelper.getCbesbHomeDir() + File.separator;
		File top = new File(cbesbHome + BrandInfo.PRODUCT_LOGO);
		File under = new File(cbesbHome + BrandInfo.COMPANY_LOGO);
		File topDest = new File(imagesPath + File.separator + BrandInfo.PRODUCT_LOGO);
		File underDest = new File(imagesPath + File.separator + BrandInfo.COMPANY_LOGO);
		try {
			FileUtil.copy(top, topDest);
			FileUtil.copy(under, underDest);
			return true;
		} catch (Exception ex) {
			log.error("Failed to copy brand image files:" + ex.toString());
			return false;
		}

	}
}
