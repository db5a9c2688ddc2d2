/*
 * Sends VOD praise or degrade actions and detail queries through NetVODManager and reports results
 * to a single listener. Each kind of request tracks its own pending id: a new action cancels an
 * unfinished earlier action, and a new detail query cancels an earlier query, but neither cancels
 * the other. Results come through PraiseListener with TYPE_PRAISE or TYPE_DEGRADE_DETAIL as the
 * type. Failures pass the server code, or -9 when the call threw, and code -2 also calls
 * LoginProxy.onLogout.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.PraiseDegradeDetailListener;
import com.ralvavio.service.zjsm.net.impl.NetVODManager;

/**
 * 点赞逻辑
 * 
 */
public class PraiseManager {

	final Context context;

	/**
	 * VOD点赞与取消点赞管理器
	 */
	private NetVODManager vodManager;

	/**
	 * 请求标识
	 */
	private String pendingRequestId;

	/**
	 * The constructor is public as well, so an instance made directly has its own listener and
	 * pending ids, apart from the one from getInstance.
	 */
	public PraiseManager(Context context) {
		this.context = context;
		vodManager = NetVODManager.getInstance(context);
	}

	private static volatile PraiseManager instance;

	public static synchronized PraiseManager getInstance(Context context) {
		if (instance == null) {
			instance = new PraiseManager(context);
		}
		return instance;
	}

	/**
	 * On success actionType is passed back as the value, so the listener learns which action
	 * completed.
	 */
	public void requestPraiseDegrade(final int actionType, String vodId) {
		vodManager.vodPraiseDegrade(vodId, actionType,
				10000,
				10000, new CallBackListener() {

					@Override
					public void onPrepare(String requestId) {
						// A still-pending action is cancelled before the new request id is stored.
						if (pendingRequestId != null) {
							vodManager.cancelReq(pendingRequestId);
						}
						pendingRequestId = requestId;
					}

					@Override
					public void onFail(int errorCode) {
						pendingRequestId = null;
						switch (errorCode) {
						case -2:
							LoginProxy.getInstance(context).onLogout();
							break;

						default:
							break;
						}
						if (listener != null) {
							listener.onFail2(PraiseListener.TYPE_PRAISE, errorCode);
						}
					}

					@Override
					public void onExection(Exception exception) {
						pendingRequestId = null;
						if (listener != null) {
							// -9 stands for a call that threw rather than a server error code.
							listener.onFail2(PraiseListener.TYPE_PRAISE, -9);
						}
					}

					@Override
					public void onSuccess() {
						pendingRequestId = null;
						if (listener != null) {
							listener.onSuccess2(PraiseListener.TYPE_PRAISE, actionType);
						}
					}
				});
	}

	public static interface PraiseListener {
		public static int TYPE_PRAISE = 1;
		public static int TYPE_DEGRADE_DETAIL = 2;

		/**
		 * value is the echoed actionType for TYPE_PRAISE and the server's result for
		 * TYPE_DEGRADE_DETAIL.
		 */
		public void onSuccess2(int type, int value);

		public void onFail2(int type, int errorCode);
	}

	private PraiseListener listener;

	/**
	 * Only one listener is held; setting a new one replaces the old, and null silences all
	 * results.
	 */
	public void setListener(PraiseListener listener) {
		this.listener = listener;
	}

	
	/**
	 * Kept apart from pendingRequestId, so detail queries and actions never cancel each other.
	 */
	private String pendingDetailRequestId;
	public void requestPraiseDetail(String vodId) {		
		vodManager.praiseDegradeDetail(vodId,
				10000,
				10000,
				new PraiseDegradeDetailListener() {

					@Override
					public void onSuccess(int result) {
						pendingDetailRequestId = null;
						if (listener != null) {
							listener.onSuccess2(PraiseListener.TYPE_DEGRADE_DETAIL, result);
						}
					}

					@Override
					public void onPrepare(String requestId) {
						if (pendingDetailRequestId != null) {
							vodManager.cancelReq(pendingDetailRequestId);
						}
						pendingDetailRequestId = requestId;
					}

					@Override
					public void onFail(int errorCode) {
						pendingDetailRequestId = null;
						switch (errorCode) {
						case -2:
							LoginProxy.getInstance(context).onLogout();
							break;

						default:
							break;
						}
						if (listener != null) {
							listener.onFail2(PraiseListener.TYPE_DEGRADE_DETAIL, errorCode);
						}
					}

					@Override
					public void onExection(Exception exception) {
						pendingDetailRequestId = null;
						if (listener != null) {
							listener.onFail2(PraiseListener.TYPE_DEGRADE_DETAIL, -9);
						}
					}
				});
	}

}
