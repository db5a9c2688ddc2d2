/*
 * Holds the command path string that identifies the install request.
 */
package com.sh.service.jxtvbase.cmd;

public interface CMDJxtvBase {
    String installInfo = "business/installInfo"; // 报装
}
