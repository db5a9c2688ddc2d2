/*
 * Demo activity: it opens the store at version 1, registers a listener that only logs each
 * reminder, starts in visitor mode, adds three reservations, and cancels the pending reminder on
 * destroy.
 */
package com.ralvavio.eventreserveremind;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;

import java.util.Date;

public class MainActivity extends Activity {
	private EventReserveManage mEventReserveManage ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_action_bar_decor);
		// Must run before start(false), which reads the store.
		HTDbUtils.getInstance(this).initDB(1);
		mEventReserveManage = EventReserveManage.getInstance(this);
		mEventReserveManage.setEventReserveListener(new EventReserveListener() {
			
			@Override
			public void remind(Epg epg) {
				Log.i("Main", "remind()  epg:"+epg.getEventName());
			}
		});
		mEventReserveManage.start(false);
		for(int i =1;i<4;i++){
			Epg mEpg = new Epg();
			mEpg.setId(i+"");
			mEpg.setEventName("我是"+i);
			mEpg.setStartTime(i*3000+"");
			// Each call stores the entry, reloads the list and reschedules, so the loop makes
			// three store round trips.
			mEventReserveManage.addVisitorEvent(mEpg, new Date());
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stored reservations remain and are picked up by the next start(false).
		mEventReserveManage.exit();
	}
	

}
