/*
 * Fetches channel groups for TvGroupService callers by forwarding to
 * NetTvGroupManager.getTvGroupList through one shared gateway.
 */
package com.ralvavio.formwork.gateway;

import android.content.Context;

import com.ralvavio.formwork.api.TvGroupService;
import com.ralvavio.service.callback.GetTvGroupsListener;
import com.ralvavio.service.net.impl.NetTvGroupManager;

public class TvGroupGateway implements TvGroupService {
	final Context context;
	private volatile static TvGroupGateway instance = null;

    /**
     * Private, unlike the other gateways' constructors, so getInstance is the only way to obtain
     * one, and its first Context is the one kept.
     */
    private TvGroupGateway(Context context) {
        this.context = context;
    }

    public static synchronized TvGroupGateway getInstance(Context context) {
        if (instance == null) {
        	instance = new TvGroupGateway(context);
        }
        return instance;
    }

	@Override
	public void getTvGroups(int paramInt1, int paramInt2, GetTvGroupsListener paramGetTvGroupsListener) {
		NetTvGroupManager.getInstance(this.context).getTvGroupList(paramInt1, paramInt2, 
				paramGetTvGroupsListener);	
	}
	

}
