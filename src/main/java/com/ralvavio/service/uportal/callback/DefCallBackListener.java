/*
 * Callback whose success carries no data, plus the inherited failure callbacks.
 */
package com.ralvavio.service.uportal.callback;

public interface DefCallBackListener extends InterNetConnectListener {
   void onSuccess();
}
