/*
 * The downloadAttachment servlet: GET ?ExchangeID=&type=&name=&contentType= sends the attachment of
 * that name of a failed exchange's message (type in, out or fault) as a file of that content type,
 * to a logged-in console user.
 */
package com.beldador.cbesb.adminconsole.server;

import com.beldador.cbesb.common.util.runtimedb.ErrorDB;
import com.beldador.cbesb.console.common.Constants;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadAttachmentServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		if (request.getSession().getAttribute(Constants.SECURITY_LOGIN_INFO) == null) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		String name = request.getParameter("name");
		List<Map<String, Object>> found;
		try {
			found = ErrorDB.queryAttachments(Long.parseLong(request.getParameter("ExchangeID")),
					request.getParameter("type"), name);
		} catch (NumberFormatException e) {
			found = List.of();
		} catch (SQLException e) {
			throw new ServletException(e);
		}
		if (name == null || found.isEmpty()) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		byte[] content = (byte[]) found.get(0).get("CONTENT");
		response.setContentType(request.getParameter("contentType"));
		response.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");
		response.setContentLength(content.length);
		response.getOutputStream().write(content);
	}
}
