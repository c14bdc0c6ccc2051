// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.core.SearchResult): the outcome of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {

	/**
	 * Only some of the SDK's error codes exist here.
	 */
	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND,
		AMBIGUOUS_ROURE_ADDR,
		NOT_SUPPORT_BUS,
		NOT_SUPPORT_BUS_2CITY
	}

	public ERRORNO error;

	public SearchResult() {
		this.error = ERRORNO.NO_ERROR;
	}

	public SearchResult(ERRORNO error) {
		this.error = error;
	}
}
