/*
 * Adds no fields or methods to BaseEntity; only its type and serial version id differ.
 */
package com.sh.lib.newinterface_pub.bean;

/**
 * 频道信息. Only carried inside HomePageChannelList; no caller reads a field of it yet.
 */
public class ChannelInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;

}
