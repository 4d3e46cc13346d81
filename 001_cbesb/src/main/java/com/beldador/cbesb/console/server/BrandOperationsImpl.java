package com.beldador.cbesb.console.server;

import com.beldador.cbesb.common.util.BrandInformation;
import com.beldador.cbesb.console.common.BrandInfo;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.rpc.BrandOperations;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BrandOperationsImpl extends RemoteServiceServlet implements
		BrandOperations {
	private static final long serialVersionUID = 8330561888468930218L;
	protected static Log log = LogFactory.getLog(BrandOperationsImpl.class);
	public BrandOperationsImpl() {
	}
	
	/* (non-Javadoc)
	 * @see com.beldador.cbesb.console.rpc.BrandOperations#loadBrandInfo()
	 */
	@Override
	public BrandInfo loadBrandInfo() throws ServerSideException{
		BrandInformation bi = BrandInformation.getInstance();
		BrandInfo info = new BrandInfo();
		info.setProduct(bi.getProduct());
		info.setCopyright(bi.getCopyright());
		// the client shows the logos from its module folder, where this servlet is mapped
		String servletPath = getThreadLocalRequest().getServletPath();
		// Example: the servlet path /console/brand gives /console, and that folder's real disk
		// path receives the logos. BInit becomes false if either copy fails.
		info.setBInit(BrandUtil.doCopyBrandImage(getServletContext().getRealPath(servletPath.substring(0, servletPath.lastIndexOf('/')))));
		return info;
	}
	
}
