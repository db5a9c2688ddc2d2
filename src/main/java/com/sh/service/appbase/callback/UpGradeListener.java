/*
 * Base error callbacks plus a success call receiving the software upgrade list.
 */
package com.sh.service.appbase.callback;

import com.sh.bean.appbase.SoftWare;

import java.util.List;

/**
 * 软件升级信息回调
 */
public interface UpGradeListener extends InterNetConnectListener {

	public void onSuccess(List<SoftWare> upgrades);
}
