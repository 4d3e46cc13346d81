/*
 * One page of the error database: its errors (ErrorInfo) and where it stands, pages counted from 0.
 */
package com.beldador.cbesb.adminconsole.common.errordb;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

public class ErrorListInfo implements IsSerializable {
	private List<ErrorInfo> rows;
	private int currentPage;
	private int totalPages;
	private int rowsPerPage;

	/**
	 * Package-private, for GWT RPC only.
	 */
	ErrorListInfo() {
	}

	public ErrorListInfo(List<ErrorInfo> rows, int currentPage, int totalPages, int rowsPerPage) {
		this.rows = rows;
		this.currentPage = currentPage;
		this.totalPages = totalPages;
		this.rowsPerPage = rowsPerPage;
	}

	/**
	 * Returns a raw List, so callers cast each element to ErrorInfo.
	 */
	public List getRows() {
		return rows;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public boolean isFirstPage() {
		return currentPage == 0;
	}

	/**
	 * With totalPages 3 the pages are 0 to 2 and page 2 is last; with an empty table (totalPages
	 * 0) page 0 counts as both first and last, since 0 >= -1.
	 */
	public boolean isLastPage() {
		return currentPage >= totalPages - 1;
	}
}
