/*
 * Mutable holder for one request's settings, filled through setters and read by XutilsHttpRequest.
 * It starts with method 0, which selects GET there, and a 5000 connection timeout.
 */
package com.obbetia.net.imp.entity;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.HashMap;

public class BaseRequest {
	/**
	 * A value of 1 selects the JSON POST branch in XutilsHttpRequest; any other value indexes its
	 * arrHttpMethod table.
	 */
	int method = 0;
	String url = null;
	int connTimeout = 5000;
	private int soTimeOut = 5000;
	/**
	 * Overwritten by XutilsHttpRequest when method is 1, so a method 1 request carries the JSON
	 * body afterwards.
	 */
	RequestParams requestParams = null;
	String strCommand = null;
	String apiVersion = null;
	/**
	 * Read only on the method 1 branch, where it becomes the "param" object of the JSON body.
	 */
	HashMap<String, String> paramsMap = null;
	private File file = null;

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getConnTimeout() {
		return connTimeout;
	}

	public void setConnTimeout(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public RequestParams getRequestParams() {
		return requestParams;
	}

	public void setRequestParams(RequestParams requestParams) {
		this.requestParams = requestParams;
	}

	public String getCommand() {
		return strCommand;
	}

	public void setCommand(String command) {
		this.strCommand = command;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public HashMap<String, String> getParamsMap() {
		return paramsMap;
	}

	public void setParamsMap(HashMap<String, String> paramsMap) {
		this.paramsMap = paramsMap;
	}

	public int getSoTimeOut() {
		return soTimeOut;
	}

	public void setSoTimeOut(int soTimeOut) {
		this.soTimeOut = soTimeOut;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

}
