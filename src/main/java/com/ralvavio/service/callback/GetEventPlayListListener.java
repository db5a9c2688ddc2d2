/*
 * User-center callback that delivers an Epg list on success; EVENT_PLAY_LIST_IS_NULL adds -1 to
 * the inherited codes.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Epg;

import java.util.List;

public interface GetEventPlayListListener extends UserCenterListener {

	public static final int EVENT_PLAY_LIST_IS_NULL = -1;

	public void onSuccess(List<Epg> epgs);
}
