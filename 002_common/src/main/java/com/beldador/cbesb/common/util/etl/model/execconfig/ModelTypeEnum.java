/*
 * What an ETL execution does with its data source map; the names are the mode values of an
 * exec-config file.
 */
package com.beldador.cbesb.common.util.etl.model.execconfig;

public enum ModelTypeEnum {
	SELECT, INSERT, UPDATE, DELETE
}
