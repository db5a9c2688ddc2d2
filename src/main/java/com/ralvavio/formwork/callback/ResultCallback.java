/*
 * Callback with bare success and failure signals, carrying no result or error details.
 */
package com.ralvavio.formwork.callback;

public interface ResultCallback {

    void onSuccess();
    
    void onFailure();
    
}
