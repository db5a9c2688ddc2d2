/*
 * Loads the latest EPG play record and the latest VOD play record, picks the more recent of the
 * two, and reports that single winner to one listener. load clears the previous lists and flags,
 * then starts both fetches. Each fetch reads remotely when the user is logged in and from
 * LocalRecordDb otherwise, and ends by posting a message to the handler. The handler marks the
 * matching slot in loadedFlags. Once both slots are set, it picks the record type, clears loading
 * and calls onRecordLoaded. Each outcome branch of both fetches posts its message, failures
 * included, so one failing fetch does not stall the other.
 */
package com.ralvavio.formwork.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.gateway.PlayRecordService;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.service.callback.GetEventPlayListListener;
import com.ralvavio.service.net.impl.NetPlayRecordManager;
import com.ralvavio.service.net.impl.NetSystemManager;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.utils.LocalRecordDb;
import com.zero.tools.debug.Logs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PlayRecordCache {

	private List<Epg> epgList;
	private List<VOD> vodList;

	private boolean loading;

	private PlayRecordListener listener;

	final Context context;

	private NetPlayRecordManager epgRecordManager;

	private PlayRecordService vodRecordManager;

	private LoginProxy sessionManager;

	private NetSystemManager systemManager;

	private String epgRequestId;

	private String vodRequestId;

	private static volatile PlayRecordCache instance;

	public static final int MSG_EPG_LOADED = 1;

	public static final int MSG_VOD_LOADED = 2;

	public static final int MSG_EXTRA_3 = 3;

	public static final int MSG_EXTRA_4 = 4;

	/**
	 * This Handler is created with no Looper argument, so handleMessage runs on the looper of the
	 * thread that constructed the cache. Flag updates and the final decision therefore happen on
	 * one thread, in arrival order.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_EPG_LOADED:
				loadedFlags[0] = true;
				break;
			case MSG_VOD_LOADED:
				loadedFlags[1] = true;
				break;
			// Any other code, including MSG_EXTRA_3 and MSG_EXTRA_4, only logs; it changes no flag
			// but still reaches the readiness check below.
			default:
				Logs.w("un deal case" + msg.what);
				break;
			}

			if (listener != null) {
				// Report only once both EPG and VOD records have arrived
				if (loadedFlags[0] && loadedFlags[1]) {
					// For TYPE_NONE the record stays null, so the listener receives TYPE_NONE with
					// a null result.
					Object record = null;

					int type = selectRecordType(getEpgList(), getVodList());

					switch (type) {
					case PlayRecordListener.TYPE_EPG:
						record = getEpgList().get(0);
						break;
					case PlayRecordListener.TYPE_VOD:
						record = getVodList().get(0);
						break;
					default:
						Logs.i("Loaded " + msg.what);
						break;
					}

					setLoading(false);

					listener.onRecordLoaded(type, record);

				} else {
					Logs.i("Loaded " + msg.what);
				}

			} else {
				Logs.w("PlayRecordListener is null,please setPlayRecordListener");
				// With no listener the result is dropped, but loading is still cleared once both
				// flags are set, so the next load can run.
				if (loadedFlags[0] && loadedFlags[1]) {
					setLoading(false);
				}
			}

		}

		// Null or empty on both sides gives TYPE_NONE, entries on both sides defer to
		// compareRecordTimes, and otherwise the side that has entries wins. Example: a null EPG
		// list and one VOD entry pass the first check, fail the second, and return TYPE_VOD.
		private int selectRecordType(List<Epg> epgList, List<VOD> vodList) {

			if (getEpgList() == null || getEpgList().size() == 0) {
				if (getVodList() == null) {
					return PlayRecordListener.TYPE_NONE;
				} else if (getVodList().size() == 0) {
					return PlayRecordListener.TYPE_NONE;
				}
			}

			if (getEpgList() != null && getEpgList().size() > 0
					&& getVodList() != null && getVodList().size() > 0) {

				return compareRecordTimes(getEpgList().get(0), getVodList().get(
						0));

			} else {
				if (getEpgList() != null && getEpgList().size() > 0) {
					return PlayRecordListener.TYPE_EPG;
				} else {
					return PlayRecordListener.TYPE_VOD;

				}
			}

		}

		// Returns the type of the more recently played record
		private int compareRecordTimes(Epg epg, VOD vod) {
			// Only the first element of each list is compared. Both times are parsed as yyyy-MM-dd
			// HH:mm:ss, and equal times return TYPE_VOD. A parse error or any other exception,
			// such as a null time string, falls through to TYPE_NONE.
			if (epg != null && vod != null) {
				String epgPlayTime = epg.getPlayTime();
				String vodPlayTime = vod.getPlayTime();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
						Locale.CHINA);
				boolean epgTimeIsBig;
				try {
					epgTimeIsBig = df.parse(epgPlayTime).getTime() > df
							.parse(vodPlayTime).getTime();
					if (epgTimeIsBig) {
						return PlayRecordListener.TYPE_EPG;
					} else
						return PlayRecordListener.TYPE_VOD;
				} catch (ParseException e) {
					Logs.e(e.getLocalizedMessage());
				} catch (Exception e) {
					Logs.e(e.getLocalizedMessage());
				}
			}
			return PlayRecordListener.TYPE_NONE;

		}
	};

	private PlayRecordCache(Context context) {
		this.context = context;

		epgRecordManager = NetPlayRecordManager.getInstance(context);

		vodRecordManager = PlayRecordService.getInstance(context);

		sessionManager = LoginProxy.getInstance(context);

		systemManager = NetSystemManager.getInstance(context);

	}

	/**
	 * The Context given on the first call is the one kept for the life of the process.
	 */
	public static synchronized PlayRecordCache getInstance(Context context) {
		if (instance == null) {
			instance = new PlayRecordCache(context);
		}
		return instance;
	}

	public List<Epg> getEpgList() {
		return epgList;
	}

	void setEpgList(List<Epg> epgList) {
		this.epgList = epgList;

	}

	public List<VOD> getVodList() {
		return vodList;
	}

	void setVodList(List<VOD> vodList) {
		this.vodList = vodList;
	}

	public boolean isLoading() {
		return loading;
	}

	void setLoading(boolean loading) {
		this.loading = loading;
	}

	PlayRecordListener getListener() {
		return listener;
	}

	public void setListener(PlayRecordListener playRecordListener) {
		this.listener = playRecordListener;
	}

	// [0]: EPG records loaded, [1]: VOD records loaded
	public boolean[] loadedFlags = new boolean[2];

	/**
	 * A call made while a load is running is ignored and gets no callback of its own; the running
	 * load reports to whatever listener is set when it finishes.
	 */
	public void load() {

		if (loading) {
			Logs.i("is Loading playRecord");

		} else {
			loading = true;

			setEpgList(null);
			setVodList(null);
			// The flags are cleared before the fetches start, so flags left over from the last
			// load cannot complete the new one early.
			Arrays.fill(loadedFlags, false);
			loadEpgs();

			if (AppConfig2.vodEnabled) {
				loadVods();
			} else {
				// With VOD disabled, the VOD slot is marked done at once, so the handler waits
				// only for the EPG side.
				handler.sendEmptyMessage(MSG_VOD_LOADED);
			}

		}
	}

	private void loadEpgs() {
		boolean yes = sessionManager.isLoggedIn();
		if (yes) {
			epgRecordManager.getEpgPlayrecord(10 * 1000, 10 * 1000, "", 1, "",
					"", new GetEventPlayListListener() {

						@Override
						public void onPrepare(String requestId) {
							// A newer request cancels the one still in flight through
							// NetSystemManager.
							if (epgRequestId == null) {
								epgRequestId = requestId;

							} else {
								systemManager.cancelReq(epgRequestId);
								epgRequestId = requestId;
							}

						}

						@Override
						public void onFail(int what) {
							// A failure code of -2 calls LoginProxy.onLogout before the slot is
							// marked done; the EPG list stays null.
							if (what == -2) {
								LoginProxy.getInstance(context).onLogout();
							}
							epgRequestId = null;
							handler.sendEmptyMessage(MSG_EPG_LOADED);
						}

						@Override
						public void onExection(Exception e) {
							epgRequestId = null;
							handler.sendEmptyMessage(MSG_EPG_LOADED);
						}

						@Override
						public void onSuccess(List<Epg> epgList) {
							epgRequestId = null;
							setEpgList(epgList);
							handler.sendEmptyMessage(MSG_EPG_LOADED);
						}
					});
		} else {

			// When logged out, records come from LocalRecordDb only if localBreakPointEnabled is
			// set; an empty result leaves the list null. The message is posted in every case.
			if (AppConfig2.localBreakPointEnabled) {
				List<Epg> epgList = LocalRecordDb.getInstance(context)
						.getAllEpgPlayRecord();
				if (epgList.size() > 0) {
					setEpgList(epgList);
				}
			}
			handler.sendEmptyMessage(MSG_EPG_LOADED);
		}

	}


	private void loadVods() {
		boolean yes = sessionManager.isLoggedIn();

		if (yes) {
			vodRecordManager.getVodListPaged(1, 1, "", "", 1 * 10000, 10000,
					new GetVodListCommonListener() {

						@Override
						public void onPrepare(String requestId) {
							if (vodRequestId == null) {
								vodRequestId = requestId;
							} else {
								SystemGateway.getInstance(context).isDeviceRegistered(vodRequestId);
								vodRequestId = requestId;
							}
						}

						@Override
						public void onFail(int what) {
							vodRequestId = null;
							if (what == -2) {
								sessionManager.onLogout();
							}
							handler.sendEmptyMessage(MSG_VOD_LOADED);
						}

						@Override
						public void onExection(Exception e) {
							vodRequestId = null;
							handler.sendEmptyMessage(MSG_VOD_LOADED);
						}

						@Override
						public void onSuccess(List<VOD> vodList, int totalCount) {
							vodRequestId = null;
							// An empty or null page leaves vodList null, which selectRecordType
							// treats as having no VOD record.
							if (vodList != null && vodList.size() > 0) {
								setVodList(vodList);
							}
							handler.sendEmptyMessage(MSG_VOD_LOADED);
						}
					});
		} else {
			if (AppConfig2.localBreakPointEnabled) {
				List<VOD> vodList = LocalRecordDb.getInstance(context).getAllVodPlayRecord();
				if (vodList != null && vodList.size() > 0) {
					setVodList(vodList);
				}
			}
			handler.sendEmptyMessage(MSG_VOD_LOADED);

		}
	}


	public interface PlayRecordListener {

		final static int TYPE_NONE = 0;
		final static int TYPE_EPG = TYPE_NONE + 1;
		final static int TYPE_VOD = 2;

		/**
		 * result is the first Epg for TYPE_EPG, the first VOD for TYPE_VOD, and null for
		 * TYPE_NONE.
		 */
		void onRecordLoaded(int type, Object result);

	}

}
