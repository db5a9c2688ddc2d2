/*
 * Callback that receives a reserved programme when its reminder time arrives.
 */
package com.ralvavio.eventreserveremind;

import com.ralvavio.bean.Epg;

public interface EventReserveListener {
	
	/**
	 * 事件到达
	 * @param epg
	 */
	void remind(Epg epg);

}
