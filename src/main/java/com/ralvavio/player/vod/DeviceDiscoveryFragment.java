/*
 * Finds playback devices on the local Wi-Fi network by UDP multicast and lists their addresses. A
 * tap on any of three entry panels calls startDiscovery. That opens a multicast socket on port
 * 5002, starts a receive thread, sends the phone's encoded address to the group on port 5001, and
 * schedules a timeout. Each received datagram goes through messageHandler to the main thread,
 * where it is parsed, filtered and added to deviceList. The list is then stored in PlayerState and
 * bound to a new InteractionAdapter. onResume restores a stored list, and onDestroy closes the
 * socket and releases the multicast lock.
 */
package com.ralvavio.player.vod;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.pangea.zj.R;
import com.ralvavio.formwork.bean.JiltScreenDomain;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.gateway.DlnaMessage;
import com.ralvavio.player.adapter.InteractionAdapter;
import com.ralvavio.player.adapter.InteractionAdapter.ConnectionListener;
import com.ralvavio.player.observer.PlayerCommandManager;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.utils.UiUtils;
import com.ralvavio.view.LoadingDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as its own ConnectionListener only through refreshDeviceList; the adapters built in
 * messageHandler and restoreDevices get anonymous listeners that call refreshDeviceList.
 */
public class DeviceDiscoveryFragment extends Fragment implements OnClickListener, ConnectionListener{
	
	/**
	 * 用于搜索超时的Handler
	 */
	private static final Handler uiHandler = new Handler();
	/**
	 * Text of the latest datagram, written by the receive thread; the handler gets its own copy
	 * through the Message.
	 */
	private String receivedMessage = "";
	/**
	 * Wi-Fi address as WifiInfo gives it, with the first octet in the lowest byte; formatIp turns
	 * it into dotted text for the outgoing packet and for dropping the phone's own replies.
	 */
	private int localIp;
	private InetAddress multicastGroup = null;
	/**
	 * Replaced on every search; closing it ends the receive loop that reads from it.
	 */
	private MulticastSocket multicastSocket = null;
	private WifiManager.MulticastLock multicastLock;
	private LoadingDialog loadingDialog;
	/**
	 * Addresses found so far, deduplicated after each handled message; startDiscovery searches
	 * only while it is empty, and restoreDevices may swap in the list held by PlayerState.
	 */
	private List<String> deviceList;
	/**
	 * Static, so it is shared by every instance of this fragment; each rebind replaces it with a
	 * new adapter.
	 */
	private static InteractionAdapter deviceAdapter;
	/**
	 * Holds only the most recently added address, so it skips a reply repeated back to back; the
	 * loop in messageHandler removes any other duplicate.
	 */
	private String lastDeviceAddress = "";
	private DlnaMessage codec;
	
	//第一个界面
	@ViewInject(R.id.interaction_JXPRA_relativeLayout)
	private RelativeLayout jxpraLayout;
	@ViewInject(R.id.interaction_push_screen_relativeLayout)
	private RelativeLayout pushScreenLayout;
	@ViewInject(R.id.interaction_pull_screen_relativeLayout)
	private RelativeLayout pullScreenLayout;
	@ViewInject(R.id.interaction_one_parent_linearlayout)
	private LinearLayout oneParentLayout;
	
	//第二个界面
	@ViewInject(R.id.interaction_two_patent_linearlayout)
	private LinearLayout twoParentLayout;
	@ViewInject(R.id.interaction_ListView)
	private ListView deviceListView;
	@ViewInject(R.id.interaction_cancel_textview)
	private TextView cancelButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vod_player_interaction, container, false);
		// Must run before bindClickListeners, because the @ViewInject fields stay null until
		// injected.
		ViewUtils.inject(this, view);
		bindClickListeners();
		initLoadingDialog();
		codec = new DlnaMessage();
		// Created here, before onResume, so restoreDevices can replace it with a stored list.
		deviceList = new ArrayList<String>();
		return view;
	}
	
	private void bindClickListeners() {
		jxpraLayout.setOnClickListener(this);
		pushScreenLayout.setOnClickListener(this);
		pullScreenLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	private void initLoadingDialog() {
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setCancelable(false);
	}
	@Override
	public void onResume() {
		// A list stored by an earlier search shows again without a new search, and startDiscovery
		// then does nothing because the list is not empty.
		restoreDevices();
		super.onResume();
		PageTracker.onPageStart(getClass());
	}
	@Override
	public void onClick(View view) {
		// All three panels start the same discovery; only the cancel label does something else.
		switch(view.getId()){
		case R.id.interaction_JXPRA_relativeLayout:
			startDiscovery();
			break;
		case R.id.interaction_push_screen_relativeLayout:
			startDiscovery();
			break;
		case R.id.interaction_pull_screen_relativeLayout:
			startDiscovery();
			break;
		case R.id.interaction_cancel_textview:
			cancelCast();
			break;
		}
	}
	
	/*******************************发现搜索（使用DLNA）**************************************/
	private void startDiscovery() {
		//Search only when no device is known yet
		if (deviceList != null && deviceList.size() < 1) {
			// Hidden while searching; timeoutRunnable shows it again if no device answered.
			oneParentLayout.setVisibility(View.GONE);
			// The socket joins the group and starts receiving before the discovery packet goes
			// out, so early replies reach an open socket.
			setupMulticast();
			searchDevices();
		}
	}
	
	private void loadDefaultDevices() {
		deviceList.add("192.168.3.123");
		deviceList.add("192.168.3.124");
		deviceList.add("192.168.3.125");
		deviceList.add("192.168.3.126");
		deviceList.add("192.168.3.127");
		deviceList.add("192.168.3.128");
		deviceList.add("192.168.3.129");
		if (deviceList.size() > 0) {
			twoParentLayout.setVisibility(View.VISIBLE);
			loadingDialog.cancel();
		} else {
			twoParentLayout.setVisibility(View.GONE);
		}
		
		deviceAdapter = new InteractionAdapter(getActivity(), deviceList);
		deviceAdapter.setConnectionListener(new ConnectionListener() {
			
			@Override
			public void onConnectionChanged() {
				refreshDeviceList();
			}
		});
		deviceListView.setAdapter(deviceAdapter);
	}
	private void searchDevices() {
		int delay = 0;
		// Redraws from 0 to 11 until the value is at least 5; for example, a draw of 3 is retried
		// and a draw of 8 gives an 8000 ms timeout.
		while(delay < 5){
			delay = new Random().nextInt(12);
		}
		loadingDialog.setMessage("正在搜索设备...");
		loadingDialog.show();
		// Sends on a background thread and returns at once, so the dialog is already showing when
		// replies arrive.
		sendKeyMessage("");
		//stop searching after a random time of 5 to 11 seconds
		uiHandler.postDelayed(timeoutRunnable, delay * 1000);
	}
	/*** Setup a multicast connection - this requires a wifi connection ***/
	private void setupMulticast() {
		try {
			WifiManager wifiManager = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				localIp = wifiInfo.getIpAddress();
				Log.d("UDP", "发送 *    ipAddress   :" + localIp);
				// The previous search's lock is released before a new one is made, so repeated
				// searches do not leave several locks held.
				if (multicastLock != null && multicastLock.isHeld()) {
					multicastLock.release();
				}
				multicastLock = wifiManager.createMulticastLock("multicast.test");
				// Android drops incoming multicast over Wi-Fi unless a multicast lock is held.
				// The lock is held until the next search or until the fragment is destroyed.
				multicastLock.acquire();
			}
		} catch (Exception e) {
			Log.d("UDP", "Lock Error!");
		}

		try {
			// groupAddress is read again on every search, so a change to the address file applies
			// to the next search.
			multicastGroup = InetAddress.getByName(groupAddress());
			Log.d("0000", "MultiSenderAddress   :" + groupAddress());
		} catch (UnknownHostException e) {
			Log.d("UDP", "GetByName Error! \n" + e.getLocalizedMessage());
		}

		try {
			// If this fails, multicastSocket stays null. The later steps then throw, and those
			// errors are only logged; the receive thread ends at once.
			if (multicastSocket != null) {
				// Closing the old socket ends the previous receive thread's loop before a new
				// thread starts.
				multicastSocket.close();
				multicastSocket = null;
			}
			// Receives on port 5002, while sendKeyMessage sends to port 5001.
			multicastSocket = new MulticastSocket(5002);
		} catch (IOException e) {
			Log.d("UDP", "MulticastSocket Error! \n" + e.getLocalizedMessage());
		}
		
		try {
			multicastSocket.setTimeToLive(255);
		} catch (IOException e) {
			Log.d("UDP", "setTimeToLive Error! \n" + e.getLocalizedMessage());
		}
		
		try {
			// Without joining the group, the socket would not get the datagrams sent to the group
			// address.
			multicastSocket.joinGroup(multicastGroup);
		} catch (IOException e) {
			Log.d("UDP", "joinGroup Error! " + e.getLocalizedMessage());
		}
		new Thread(receiveRunnable).start();//start thread to receive searches
	}
	
	//Thread to receive discovery search messages
		private final Runnable receiveRunnable = new Runnable() {
			@Override
			public void run() {
				// Datagrams longer than 4 KiB are cut to the buffer size, since DatagramSocket
				// drops the excess bytes.
				byte[] readBuffer = new byte[4 * 1024];
				DatagramPacket pack = new DatagramPacket(readBuffer, readBuffer.length);
				pack.setLength(readBuffer.length);
				Log.d("UDP", "Start run!");
				// A local copy keeps this thread on its own socket even after a later search
				// replaces the field.
				final MulticastSocket socket = multicastSocket;
				if (socket == null) {
					return;
				}
				// The loop ends once its socket is closed, by the next search or when the
				// fragment is destroyed.
				while (!socket.isClosed()) {
					try {
						// receive shrinks the length to the last packet's size, so without this
						// reset a short packet would cut off longer ones that follow.
						pack.setLength(readBuffer.length);
						socket.receive(pack);
						// Only the bytes of the packet just received are decoded.
						receivedMessage = new String(pack.getData(), pack.getOffset(), pack.getLength(), "UTF-8").trim();
						// The read runs on a background thread, and the parse and list changes are
						// handed to the main thread. Each message carries its own text.
						messageHandler.obtainMessage(0, receivedMessage).sendToTarget();
					} catch (Exception e) {
						// A receive on a closed socket throws; it is logged here, and the loop
						// then sees isClosed and exits.
						Log.d("UDP", e.toString());
					}
				}
			}
		};
		//Runs when the search time is up
		private final Runnable timeoutRunnable = new Runnable() {
			@Override
			public void run() {
				// Runs once per search; if nothing answered, it shows a toast, sends -8 to the
				// observers and shows the first panel again.
				if(deviceList.size() < 1) {
					UiUtils.showToast(getActivity(), "未找到相关设备");
					PlayerCommandManager.getInstance().notifyObservers(-8);
					oneParentLayout.setVisibility(View.VISIBLE);
				} else {
					Log.i("UDP", "run:有设备的数据 ");
				}
				// The dialog is cancelled in both branches, even if messageHandler already
				// cancelled it.
				if (loadingDialog != null) {
					loadingDialog.cancel();
				}
			}
		};
		@SuppressLint("HandlerLeak")
		private final Handler messageHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0: 
					try {
						// A message that parses to null or has no command still goes through the
						// duplicate pass and the rebind below.
						JiltScreenDomain jc = DlnaMessage.parseCommand((String) msg.obj);
						if (jc != null && jc.getCommand() != null) {
							if (jc.getCommand().trim().equals("DLNAPLAY_DISCOVER")) {
								if(!jc.getIPAddress().equals(lastDeviceAddress)) {
									if(formatIp(localIp).equals(jc.getIPAddress())) { //盒子返回的ip和手机的ip的校验
										Log.i("UDP", "handleMessage: 设备的ipAddress相同");
									}else {
										deviceList.add(jc.getIPAddress());
										lastDeviceAddress = jc.getIPAddress();
									}
								}
							} else if (jc.getCommand().trim().equals("DLNAPLAY_RESPONSE")) {
								Log.d("UDP", "接收到机顶盒的id地址 ");
								if(!jc.getIPAddress().equals(lastDeviceAddress)) {
									if(formatIp(localIp).equals(jc.getIPAddress())) { //盒子返回的ip和手机的ip的校验
										Log.i("UDP", "handleMessage: 设备的ipAddress相同");
									}else {
										deviceList.add(jc.getIPAddress());
										lastDeviceAddress = jc.getIPAddress();
										// A reply of this kind also triggers one more packet
										// carrying the phone's encoded address.
										sendKeyMessage("0");
									}
								}
							}
						}
						//不可以出现有相同的ip地址的对象
						for(int i = 0;i<deviceList.size()-1;i++){
							for(int j= deviceList.size()-1;j>i;j--){
								if(deviceList.get(j).equals(deviceList.get(i))){
									deviceList.remove(j);
								}
							}
						}
						//在会话状态存储数据
						PlayerState.getInstance().setDeviceAddresses(deviceList);
						Log.i("UDP", "盒子的ip地址    ：" + deviceList);
						// The list appears and the dialog closes on the first device found; the
						// pending timeout still runs later.
						if (deviceList.size() > 0) {
							twoParentLayout.setVisibility(View.VISIBLE);
							loadingDialog.cancel();
						} else {
							twoParentLayout.setVisibility(View.GONE);
						}
						// A new adapter is bound for every handled message, so the ListView always
						// shows the current deviceList.
						deviceAdapter = new InteractionAdapter(getActivity(), deviceList);
						deviceAdapter.setConnectionListener(new ConnectionListener() {
							
							@Override
							public void onConnectionChanged() {
								refreshDeviceList();
							}
						});
						deviceListView.setAdapter(deviceAdapter);
					} catch (Exception e) {
						Log.e("UDP", e.toString());
					}
					break;
				}
			}
		};
	
	//将整型ip转换为点分格式
	 private  String formatIp(int i) { 
	     return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF) ; 
	  }
	 
	private void sendKeyMessage(final String message) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String deviceAddress = formatIp(localIp);
					Log.d("UDP", "发送key      *" + message.trim() + "   * " + deviceAddress);
					
					// The payload is the phone's dotted address after DlnaMessage.encrypt, not the
					// message argument.
					String multicastAddress = codec.encrypt(deviceAddress);
					byte[] bytes = multicastAddress.getBytes("UTF-8");
					Log.d("UDP", "groupHost    0:" + groupAddress());
					InetAddress m_group = InetAddress.getByName(groupAddress());
					DatagramPacket packet = new DatagramPacket(bytes, bytes.length , m_group, 5001);
					// Each send uses a new unbound DatagramSocket with a system-chosen local port,
					// and closes it once the packet is sent.
					DatagramSocket datagramSocket = new DatagramSocket();
					datagramSocket.send(packet);
					Log.d("UDP", "点击了发送按钮  :" + multicastAddress);
					datagramSocket.close();
				} catch (Exception e) {
					Log.d("UDP", "发送失败0 \n" + e.getLocalizedMessage());
				}
			}
		}).start();
	}
	
	// 组播地址: 外部存储的 sh_stb.txt 写有地址时用它（调试用的机顶盒）
	private static String groupAddress() {
		// The first line of the file, trimmed, is the group address; if the file is missing, empty
		// or unreadable, the exception falls back to the fixed default.
		File file = new File(Environment.getExternalStorageDirectory(), "sh_stb.txt");
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String address = reader.readLine().trim();
			reader.close();
			return address;
		} catch (Exception e) {
			return "239.254.254.254";
		}
	}

	/*** Rebind the device list to a new adapter ***/
	private void refreshDeviceList() {
		// With an empty or null list the current adapter stays bound.
		if (deviceList != null && deviceList.size() > 0) {
			deviceAdapter = new InteractionAdapter(getActivity(), deviceList);
			deviceListView.setAdapter(deviceAdapter);
			// Registers this fragment, whose onConnectionChanged calls this method again, so each
			// change rebuilds the adapter.
			deviceAdapter.setConnectionListener(this);
		} else {
			Log.i("UDP", "refreshBind :listData is null ");
		}
	}
	
	private void updateCancelLabel() {
		String address = PlayerState.getInstance().getTitle();
		if (address != null && !TextUtils.isEmpty(address)){
			cancelButton.setText("断开连接");
		}else{
			cancelButton.setText("取消");
		}
	}
	
	private void cancelCast() {
		// Sends the same -8 code that timeoutRunnable sends when no device is found.
		PlayerCommandManager.getInstance().notifyObservers(-8);
	}
	
	/*** Callback received when a connection state on a device changes ***/
	@Override
	public void onConnectionChanged() {
		refreshDeviceList();
	}
	
	private void restoreDevices() {
		// A null or empty stored list leaves both panels and the current deviceList as they are.
		List<String> addresses = PlayerState.getInstance().getDeviceAddresses();
		if (addresses != null && addresses.size() > 0) {
			oneParentLayout.setVisibility(View.GONE);
			twoParentLayout.setVisibility(View.VISIBLE);
			deviceList = addresses;
			deviceAdapter = new InteractionAdapter(getActivity(), deviceList);
			deviceListView.setAdapter(deviceAdapter);
			deviceAdapter.setConnectionListener(new ConnectionListener() {
				
				@Override
				public void onConnectionChanged() {
					refreshDeviceList();
				}
			});
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(getClass());
	}
	@Override
	public void onDestroy() {
		// Closing the socket ends the receive thread, and releasing the lock lets Wi-Fi drop
		// multicast again.
		if (multicastSocket != null) {
			multicastSocket.close();
		}
		if (multicastLock != null && multicastLock.isHeld()) {
			multicastLock.release();
		}
		super.onDestroy();
	}
}
