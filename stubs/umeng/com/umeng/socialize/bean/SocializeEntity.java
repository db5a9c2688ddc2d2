/*
 * Stand-in for the UMeng social SDK's SocializeEntity (not served by any registry here):
 * the service a share went through, handed to the post listener.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
