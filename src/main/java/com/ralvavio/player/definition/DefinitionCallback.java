/*
 * Callbacks for a definition fetch; DefinitionManager calls onSuccess or onFailure from its worker
 * thread.
 */
package com.ralvavio.player.definition;

public interface DefinitionCallback {
	
	public void onStart();
	
	public void onSuccess();
	
	public void onFailure();

}
