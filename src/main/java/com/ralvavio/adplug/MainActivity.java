/*
 * Shows a translucent, untitled activity whose lifetime drives ADWindowService. Binding in
 * onCreate creates the overlay service, and unbinding in onDestroy lets it stop if nothing else is
 * bound. The portal address is set up and logged first.
 */
package com.ralvavio.adplug;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;

import com.ralvavio.service.net.INetPortalManager;
import com.ralvavio.service.net.impl.NetPortalManager;

public class MainActivity extends Activity {
	private ADFragment adf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// This call must come before setContentView, because the window rejects feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ad_activity);
		NetPortalManager.getInstance(this).initPortAddress();
		Log.i("Main", "MainActivity()   getGroupID()"+INetPortalManager.PORTAL_ADDRESS);
		bindService(new Intent(this, ADWindowService.class), serviceConnection, BIND_AUTO_CREATE);
	}
	
	/**
	 * Only logs: the binder is not kept, so this activity never calls startAD or erasureAD itself.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder)
        {
        	Log.i("Main", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {

        	Log.i("Main", "onServiceDisconnected");
        }
    };
    
	public void addFragment(Fragment fragment, int viewId) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(viewId, fragment);
		// Allowing state loss lets this run even after the activity has saved its state, but then
		// the change can be lost when the state is restored.
		ft.commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		unbindService(serviceConnection);
		super.onDestroy();
	}
}
