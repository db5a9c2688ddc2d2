/*
 * Response bean for the channel-program request: one channel's info plus its list of program
 * entries. HomePageChannelListParser fills it with Gson by field name, so renaming a field changes
 * which JSON key it reads.
 */
package com.sh.lib.newinterface_pub.bean;

import java.util.List;

/**
 * 频道节目接口
 */
public class HomePageChannelList extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private ChannelInfo channelInfo;

	private List<ProgramInfoList> programInfoList;

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}

	public List<ProgramInfoList> getProgramInfoList() {
		return programInfoList;
	}

	public void setProgramInfoList(List<ProgramInfoList> programInfoList) {
		this.programInfoList = programInfoList;
	}

	@Override
	public String toString() {
		return "ProgramInfoList [channelInfo=" + channelInfo
				+ ", programInfoList=" + programInfoList + "]";
	}
	
}
