/*
 * Sends play commands to another screen as UTF-8 JSON over UDP, and receives commands from it over
 * multicast. sendMessage picks a builder by type string, fills it through DlnaMessage and sends it
 * on a new thread to the host from PlayerState.getTitle() on port 6060. start2 must run first for
 * receiving: it joins the group at that same address on port 6060 and starts the receiver loop.
 * The receiver loop passes each datagram as a String to the handler, which caches it in
 * PlayerState. The handler then parses it and starts live, replay, VOD or time-shift playback
 * through PlayAuthManager.
 */
package com.ralvavio.player.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.bean.JiltScreenDomain;
import com.ralvavio.formwork.gateway.DlnaMessage;
import com.ralvavio.utils.TvListCache;
import com.zero.tools.debug.Logs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

public class CastSender {
	private static final String LOG_TAG = "playjiltutil";
	/**
	 * Written once under the synchronized getInstance; volatile makes the finished object visible
	 * to other threads.
	 */
	private static volatile CastSender instance;
	private final JiltScreenDomain requestParams;
	private final DlnaMessage messageBuilder;
	private final Context context;
	/**
	 * PlayerState singleton shared by both directions: getTitle() is the peer or group address,
	 * and the handler stores the last received command here for the "tui" resend.
	 */
	private PlayerState config;
	// 多播地址
	private InetAddress multicastAddress = null;
	// 多播监听scoket
	private MulticastSocket multicastSocket = null;

	/**
	 * Only the first caller's context is kept; later arguments are ignored once the instance
	 * exists.
	 */
	public static synchronized CastSender getInstance(Context context) {
		if (instance == null) {
			instance = new CastSender(context);
		}

		return instance;
	}

	private CastSender(Context context) {
		this.context = context;
		messageBuilder = new DlnaMessage();
		requestParams = new JiltScreenDomain();
		config = PlayerState.getInstance();
	}

	/**
	 * 发送消息的线程
	 * 
	 * @param type
	 *            消息类型
	 */
	public void sendMessage(final String type, final Tv tv, final Epg epg,
			final VOD vod, final int seekPos) {

		// Each call runs on its own short-lived thread, so the caller never blocks on DNS or the
		// socket, and two quick calls may arrive in either order.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = null;
				try {
					if ("Tv".equals(type)) {
						json = buildTvMessage(tv);
						Log.d("UDP", "甩屏时拼接的直播信息     :*" + json + "*");
					} else if ("BackLook".equals(type)) {
						json = buildBackLookMessage(tv, epg, seekPos);
						Log.d("UDP", "甩屏时拼接的回看信息     :*" + json + "*");
					} else if ("Vod".equals(type)) {
						json = buildVodMessage(vod, seekPos);
						Log.d("UDP", "甩屏时拼接的点播信息     :*" + json + "*");
					} else if ("RequestJilt".equals(type)) {
						json = buildJiltRequest();
						Log.d("UDP", "拼接拉屏命令的信息     :*" + json + "*");
					} else if ("TimeShift".equals(type)) {
						json = buildTimeShiftMessage(tv, seekPos);
						Log.d("UDP", "甩屏时拼接的时移信息     :*" + json + "*");
					} else if ("tui".equals(type)) {
						// "tui" sends back the raw string the handler last cached, unchanged,
						// instead of building a new one.
						json = config.getLastMessage();
					}

					// An unrecognised type leaves json null, so nothing is sent and only this line
					// is logged.
					if (json != null) {// 初始化一个datagrampack,将其打包

						byte[] sendbuf = json.getBytes("UTF-8");
						// Resolved on every send, so a changed title takes effect on the next
						// message.
						InetAddress inetaddr = InetAddress.getByName(config
								.getTitle());
						DatagramPacket pack = new DatagramPacket(sendbuf,
								sendbuf.length, inetaddr, 6060);
						// 指定端口号和ip，和创建server端时设置的端口号和ip一致，如果不一致服务器端将接受不到客户端的连接
						Log.d("UDP", "甩屏信息 时端口    :*6060*     ip   = *"
								+ config.getTitle());
						// An unbound socket gets an ephemeral local port; only the destination
						// port 6060 must match the listener.
						DatagramSocket ds = new DatagramSocket();// 相当于发射台
						ds.send(pack);// 发出数据包send，发出后立刻关闭，用完释放资源
						ds.close();
					} else {
						Log.i("UDP", "run:send json is null");
					}
				} catch (RuntimeException e) {
					if ("Tv".equals(type)) {
						Log.d("UDP", "发送甩屏直播的json串超时失败");
					} else if ("BackLook".equals(type)) {
						Log.d("UDP", "发送甩屏回看的json串超时失败");
					} else if ("Vod".equals(type)) {
						Log.d("UDP", "发送甩屏点播的json串超时失败");
					} else if ("RequestJilt".equals(type)) {
						Log.d("UDP", "发送拉屏的json串超时失败");
					} else if ("TimeShift".equals(type)) {
						Log.d("UDP", "发送甩屏时移的json串超时失败");
					}
				} catch (Exception e) {
					// Checked failures (encoding, host lookup, send) reach this branch and are
					// also written through Logs.
					Logs.e(e.getLocalizedMessage());

					if ("Tv".equals(type)) {
						Log.d("UDP", "发送甩屏直播的json串失败");
					} else if ("BackLook".equals(type)) {
						Log.d("UDP", "发送甩屏回看的json串失败");
					} else if ("Vod".equals(type)) {
						Log.d("UDP", "发送甩屏点播的json串失败");
					} else if ("RequestJilt".equals(type)) {
						Log.d("UDP", "发送拉屏的json串失败");
					} else if ("TimeShift".equals(type)) {
						Log.d("UDP", "发送甩屏时移的json串失败");
					}
				}
			}
		}).start();
	}

	/**
	 * Goes through the shared requestParams, so after this call it holds this channel name until
	 * the next build overwrites it.
	 */
	private String buildTvMessage(Tv tv) {
		requestParams.setChannelName(tv.getName());

		return messageBuilder.sign(requestParams.getChannelName());
	}

	/**
	 * Start and end are joined as "date time"; an Epg with date D, start S and end E yields "D S"
	 * and "D E". The formatted seek position is only logged.
	 */
	private String buildBackLookMessage(Tv tv, Epg epg, int seekPos) {
		Log.d("YG", "时间为    ：" + formatDuration(seekPos));
		requestParams.setChannelName(tv.getName());
		requestParams.setStartDate(epg.getDate() + " " + epg.getStartTime());
		requestParams.setEndDate(epg.getDate() + " " + epg.getEndTime());
		requestParams.setSeekPos(seekPos);
		return messageBuilder.signRequest(requestParams.getChannelName(),
				requestParams.getStartDate(), requestParams.getEndDate(),
				requestParams.getSeekPos());
	}

	private String buildVodMessage(VOD vod, int seekPos) {
		// The literal "1" and the VOD id, position and name are handed to DlnaMessage unchanged.
		return messageBuilder.buildVod("1", vod.getContentID(), seekPos,
				vod.getName());
	}

	/**
	 * A pull-screen request carries no arguments; its whole payload is the builder's sign key.
	 */
	private String buildJiltRequest() {
		return messageBuilder.getSignKey();
	}

	// 最大时移长度为4小时
	private static final int MAX_TIMESHIFT_SECONDS = 14400;

	/**
	 * The position is sent as time left in the window: seekPos 600 gives 14400 - 600 = 13800, with
	 * no clamping, so seekPos above 14400 goes negative. The epoch-millisecond send time lets the
	 * receiver correct for delay.
	 */
	private String buildTimeShiftMessage(Tv tv, int seekPos) {
		long now = (new Date()).getTime();

		return messageBuilder.signWithTimestamp(tv.getName(),
				MAX_TIMESHIFT_SECONDS - seekPos, now);
	}

	// 多播监听handler

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		// Created by the field initializer with the no-argument Handler constructor, so it runs on
		// the looper of the thread that built the singleton.
		@Override
		@SuppressLint("UseValueOf")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled, and it is the only code the receiver posts.
			switch (msg.what) {
			case 0:

				/*
				 * 解析数据
				 */
				String receivedData = (String) msg.obj;
				// Cached before parsing, so even a payload that fails to parse becomes the next
				// "tui" message.
				config.setLastMessage(receivedData); // 缓存最新收到的指令
				try {

					JiltScreenDomain com = DlnaMessage
							.parseCommand(receivedData);
					Log.d("UDP", "接收到数据 解析后    ：*" + com + "  **** ");
					boolean flat = false;
					// The channel list is reloaded for every command; a null list skips the live
					// and pause branches and ends at the final toast.
					List<Tv> List = TvListCache.getInstance(context)
							.loadTvList();
					if (null != com && null != com.getCommand()) {
						Log.d("UDP", com.getCommand() + "  所有的tv列表     ：*" + List
								+ "  **** ");
						// Live: the first Tv whose name equals the command's channel name exactly
						// is played; an empty list or no match shows a toast.
						if (com.getCommand().trim().equals("DLNAPLAY_LIVE")
								&& null != List) {
							Log.d("UDP", "接收的是直播    *" + com.getChannelName() + "* "
									+ List.toString() + "  ******   ");
							if (List.size() > 0) {
								for (int i = 0; List.size() > i; i++) {
									if (com.getChannelName().equals(
											List.get(i).getName())) {
										Log.d("UDP",
												"接收到直播  匹配两条EPG后的节目名称       ："
														+ List.get(i).getName());

										playLiveChannel(List.get(i),
												List.get(i).getName(), "");
										flat = true;
										break;
									}

								}
								if (flat == false) {

									showToast("该节目暂时不存在");
									Logs.i("该节目暂时不存在");
								}
							} else {

								showToast("该节目暂时不存在");
								Logs.i("该节目暂时不存在");
							}

						} else if (com.getCommand().trim()
								.equals("DLNAPLAY_EVENT")) {
							Log.d("UDP", "接收的是回看*" + com.getChannelName() + "\n*"
									+ com.getStartDate() + "\n*"
									+ com.getEndDate() + "\n*"
									+ com.getSeekPos() + "\n*");
							// A negative seek position leaves the earlier errorCode and end offset
							// in PlayerState unchanged.
							if (com.getSeekPos() >= 0) {
								config.errorCode = com.getSeekPos();
								config.setEndOffset(com.getSeekPos());
							}
							// The replay Epg gets the channel name as event name and the command's
							// start and end dates as its times.
							playReplay(com.getChannelName(),
									com.getStartDate(), com.getEndDate());

						} else if (com.getCommand().trim()
								.equals("DLNAPLAY_VOD")) {
							Log.d("UDP", "接收的是点播*" + com.getContentId() + "\n*"
									+ com.getMovieType() + "\n*"
									+ com.getSeekPos() + "\n*");
							// The VOD is rebuilt from the command alone; its type is fixed at 1
							// and the seek position is used as both breakpoint and end offset.
							VOD vod = new VOD();
							vod.setContentID(com.getContentId());
							vod.setBreakPoint(com.getSeekPos());
							vod.setName(com.getChannelName());
							vod.setType(1);
							config.setEndOffset(com.getSeekPos());
							playVod(vod);
						} else if (com.getCommand().trim()
								.equals("DLNAPLAY_PAUSE") && null != List) {

							// 查询直播是否存在
							if (List.size() > 0) {
								// Unlike live, an empty list here shows nothing; only a non-empty
								// list with no match shows the toast.
								flat = false;
								for (int i = 0; List.size() > i; i++) {
									if (com.getChannelName().equals(
											List.get(i).getName())) {

										// Treated as epoch milliseconds, the same unit the
										// sender's Date().getTime() uses.
										long police = com.getUtcTime();

										int seekPosIn = com.getSeekPos();

										long nowLong = (new Date()).getTime();
										long diff = nowLong - police;
										int diffSec = Long.valueOf(diff / 1000l).intValue();

										// 差错在一分钟内启用police时间轴
										if (police != -1l && nowLong > police
												&& (diff / 1000l) < 60l) {
											seekPosIn += diffSec;
										}

										playTimeShift(List.get(i), List.get(i)
												.getName(), "", seekPosIn);
										flat = true;
										break;
									}

								}
								if (flat == false) {

									showToast("该节目暂时不存在");
									Logs.i("该节目暂时不存在");
								}

							}

						} else {

							// A command name with no branch ends here.
							showToast("该节目暂时不存在");
							Logs.i("该节目暂时不存在 ");
						}
					} else {

						showToast("该节目暂时不存在");
						Logs.i("该节目暂时不存在 ");
					}

				} catch (Exception e) {
					Log.e("UDP", e.toString() + "    数据解析失败");
				}
			}
		}
	};

	// 多播接收线程
	protected final Runnable receiver = new Runnable() {
		public void run() {
			// Datagrams longer than 4096 bytes are cut to the buffer by the socket.
			byte[] buf = new byte[4096];
			DatagramPacket pack = new DatagramPacket(buf, buf.length);
			pack.setLength(buf.length);
			Log.d("UDP", "Start run! 等待接收数据********");
			// start2 leaves this null when the socket can't be created, and the thread then ends
			// at once.
			if (null == multicastSocket) {
				Log.d("UDP", "multicastSocket is null");
				return;
			}
			// The loop has no exit condition; a receive error is logged and receiving goes on.
			while (true) {
				try {
					// receive shrinks the packet length to the last datagram's size, so it is
					// reset here or a longer datagram would be cut short.
					pack.setLength(buf.length);
					multicastSocket.receive(pack);
					// [step 3] +++++++ 获取组播发来的内容，并转换为字符串


					byte[] data = pack.getData();



					// Only the received length is decoded, so bytes left in buf from an earlier
					// longer datagram are ignored.
					String receivedData = new String(data, 0, pack.getLength(), "UTF-8");

					// [step 4] +++++ 将组播发来的消息发送给UI进行处理
					handler.obtainMessage(0, receivedData).sendToTarget();

				} catch (Exception e) {
					Log.d("UDP", e.toString() + "    接收出现异常");
				}
			}
		}
	};

	/**
	 * Each step logs its own failure and goes on, so the receiver thread always starts, even if
	 * some steps failed.
	 */
	public void start2() {
		// [step 1] ++++++ 允许多播
		try {
			WifiManager manager = (WifiManager) this.context
					.getSystemService(Context.WIFI_SERVICE);

			if (manager != null) {
				// Wi-Fi drivers may drop multicast frames unless a MulticastLock is held; it is
				// acquired here and not released in this class.
				WifiManager.MulticastLock lock = manager
						.createMulticastLock("multicast.test");
				lock.acquire();
			}
		} catch (Exception e) {
			Log.d("UDP", "Lock Error!");
		}

		/**
		 * [step 2] ++++++ 加入多播组,为加入的多播组创建一个socket
		 */
		try {
			// If lookup fails, multicastAddress keeps its earlier value, null on the first run,
			// and joinGroup below fails and is only logged.
			multicastAddress = InetAddress.getByName(config.getTitle());
			Log.d("UDP", "MultiSenderAddress   :" + config.getTitle());
		} catch (UnknownHostException e) {
			Log.d("UDP", "GetByName Error! \n" + e.getLocalizedMessage());
		}
		try {
			multicastSocket = new MulticastSocket(6060);
		} catch (IOException e) {
			Log.d("UDP", "MulticastSocket Error!\n" + e.getLocalizedMessage());
		}

		try {
			// 255 is the highest TTL allowed, so multicast sent on this socket is not limited by
			// hop count.
			if (null != multicastSocket)
				multicastSocket.setTimeToLive(255);
		} catch (IOException e) {
			Log.d("UDP", "setTimeToLive Error! \n" + e.getLocalizedMessage());
		}
		try {
			if (null != multicastSocket)
				multicastSocket.joinGroup(multicastAddress);
		} catch (IOException e) {
			Log.d("UDP", "joinGroup Error! " + e.getLocalizedMessage());
		}

		// [step 5] ++++++ 将接收和处理数据的主要逻辑放到单独的线程中
		new Thread(receiver).start();
	}

	/**
	 * Called from the handler, so it runs on a looper thread as Toast needs.
	 */
	private void showToast(final String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Only tv is passed on; the two string arguments are not read.
	 */
	private void playLiveChannel(Tv tv, String tvProgramId, String contentId) {
		PlayAuthManager auth = PlayAuthManager.getInstance(context);
		auth.authorizeTvPlus(tv, true);
	}

	private void playReplay(String chanelId, String date, String type) {
		Epg epg = new Epg();
		epg.setStartTime(date);
		epg.setEndTime(type);
		epg.setEventName(chanelId);
		PlayAuthManager auth = PlayAuthManager.getInstance(context);
		auth.authorizeEpgPlus(epg, true);

	}

	/**
	 * date is the seek position in seconds, passed on as the time-shift offset.
	 */
	private void playTimeShift(Tv tv, String id, String chanelId, int date) {
		PlayAuthManager auth = PlayAuthManager.getInstance(context);
		auth.authorizeTimeShiftPlus(tv, true, date);
	}

	private void playVod(VOD vod) {
		PlayAuthManager auth = PlayAuthManager.getInstance(context);
		auth.authorizeVodPlus(true, vod, 0);
	}

	/**
	 * Hours appear only when nonzero, each part padded to two digits: 3725 gives "01:02:05" and
	 * 125 gives "02:05".
	 */
	private String formatDuration(int duration) {

		Log.d(LOG_TAG, "事件长度:" + duration);
		String str = "";

		int hour = duration / 3600;
		if (hour == 0) {

			Log.d(LOG_TAG, "00小时不设置");
		} else if (hour < 10) {
			str = "0" + hour + ':';
		} else {
			str = hour + ":";
		}
		int minute = duration % 3600 / 60;
		if (minute < 10) {
			str = str + "0" + minute + ':';
		} else {
			str = str + minute + ":";
		}
		int sec = duration % 60;
		if (sec < 10) {
			str = str + "0" + sec;
		} else {
			str = str + sec;
		}

		return str;
	}
}
