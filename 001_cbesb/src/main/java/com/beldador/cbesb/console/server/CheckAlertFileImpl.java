/*
 * Answers whether an alert file of the given name is already present in the console's alert folder
 * under the installation home.
 */
package com.beldador.cbesb.console.server;

import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.console.common.ServerSideException;
import com.beldador.cbesb.console.rpc.CheckAlertFile;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.File;

public class CheckAlertFileImpl extends RemoteServiceServlet implements CheckAlertFile {

	private static final long serialVersionUID = 35349430066228300L;

	@Override
	public boolean isExist(String alertFileName) throws ServerSideException {
		// a browser sends C:\fakepath\name: the name is what follows the last \ or /
		File alertFile = new File(alertFileName.replace('\\', '/'));
		// Only the last path segment is kept, so directories in the sent name are dropped. For
		// example, C:\fakepath\a.xml becomes a.xml and is checked as runtimes/console/alert/a.xml
		// under the home directory.
		alertFileName = alertFile.getName();
		String alertFolder = EsbPathHelper.getCbesbHomeDir() + "/runtimes/console/alert/";
		alertFile = new File(alertFolder + alertFileName);

		return alertFile.exists();
	}

}
