/*
 * The upload of an archive (servlets uploadComponent and uploadAssembly, form field uploadFile;
 * the init parameter folder names components or assemblies): a JBI archive is kept under its own
 * name in the folder that JmxOperationImpl's install or deploy list reads. The answer is empty; a
 * failed upload's starts with the console's Error text.
 */
package com.beldador.cbesb.adminconsole.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

public class UploadServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/html");
		File file = null;
		try {
			Part part = request.getPart("uploadFile");
			String name = part == null ? "" : new File(part.getSubmittedFileName().replace('\\', '/')).getName();
			if (name.isEmpty())
				throw new IOException("No file was chosen");
			file = new File(JmxOperationImpl.folder(getInitParameter("folder")), name);
			try (InputStream in = part.getInputStream()) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			if (JmxOperationImpl.descriptor(file) == null)
				throw new IOException(name + " is not a JBI archive");
		} catch (Exception e) {
			if (file != null)
				file.delete();
			Properties messages = new Properties();
			try (InputStream in = getClass().getResourceAsStream("/com/beldador/cbesb/console/i18n/ConsoleMessages.properties")) {
				messages.load(in);
			}
			response.getWriter().print(messages.getProperty("Error") + ": " + e.getMessage());
		}
	}
}
