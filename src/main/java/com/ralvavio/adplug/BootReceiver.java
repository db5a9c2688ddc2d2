/*
 * When the receiver fires, starts ADService with no extras, so it only sets up the portal address
 * and logs.
 */
package com.ralvavio.adplug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zero.tools.debug.Logs;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logs.i("BootReceiver start");
		context.startService(new Intent(context, ADService.class));
	}

}
