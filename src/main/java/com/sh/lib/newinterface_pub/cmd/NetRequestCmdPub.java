/*
 * Holds the command path that NetPubManager sets on each channel-program request.
 */
package com.sh.lib.newinterface_pub.cmd;

/**
 * 
 * command命令枚举类
 * 
 */
public interface NetRequestCmdPub {
	
	public final static String HOMEPAGECHANNELLIST = "common/homePageChannelList";

}
