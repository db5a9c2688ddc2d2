/*
 * Callback that delivers a list of SoftWare entries on success; FAILED adds -1 to the inherited
 * codes.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.SoftWare;

import java.util.List;

public interface UpGradeListener extends InterNetConnectListener {
	public static final int FAILED = -1;

	public void onSuccess(List<SoftWare> upgrades);
}
