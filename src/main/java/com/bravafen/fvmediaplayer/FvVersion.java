/*
 * Holds the release version string printed by the two-argument FvMediaPlayer constructor.
 */
package com.bravafen.fvmediaplayer;

public class FvVersion {
	
	public static String version="5";
}
