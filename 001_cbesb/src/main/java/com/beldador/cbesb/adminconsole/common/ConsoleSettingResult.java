/*
 * The answer to a save or restore of console settings.
 */
package com.beldador.cbesb.adminconsole.common;

import com.beldador.cbesb.console.common.BaseRPCResultInfo;

public class ConsoleSettingResult extends BaseRPCResultInfo {
}
