/*
 * Shows ad pictures and video ads in layers over the host screen and reports what happens to them
 * back to the host. A request comes in through startAD, which fetches a user group first when the
 * ad login is not active and then runs requestAD. Picture ads are downloaded on a worker thread,
 * handed back through mHandler, and counted down once per second. Video ads play in a VideoView
 * under the picture layer. The map of ShowAd entries, keyed by position flag, is shared by the
 * request callbacks, the countdown, the click handling and removeAD, so entries must be added and
 * removed through those paths.
 */
package com.ralvavio.adplug;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.ralvavio.adplug.common.AdPosCode;
import com.ralvavio.adplug.listener.ADInfoListener;
import com.ralvavio.adplug.listener.ActuateAdObservable;
import com.ralvavio.adplug.listener.ActuateAdObserver;
import com.ralvavio.adplug.listener.AdFeedbackObservable;
import com.ralvavio.adplug.listener.AdFeedbackObserver;
import com.ralvavio.adplug.logic.ADManager;
import com.ralvavio.adplug.logic.PicManager;
import com.ralvavio.adplug.util.AdClassUtil;
import com.ralvavio.adplug.util.ImageUtil;
import com.ralvavio.bean.ad.ADInfo;
import com.ralvavio.bean.ad.GCD_AD;
import com.ralvavio.bean.ad.PictureRes;
import com.ralvavio.bean.ad.ShowAd;
import com.ralvavio.bean.ad.VideoRes;
import com.ralvavio.service.callback.ad.GetAdInfoListener;
import com.ralvavio.service.callback.ad.GetUserGroupListener;
import com.ralvavio.service.net.impl.INetAdManager;
import com.ralvavio.service.net.impl.ad.NetAdManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ADFragment extends Fragment implements View.OnClickListener, ActuateAdObserver, AdFeedbackObserver {

    private Activity act;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private PictureRes mPictureRes;
    private VideoRes mVideoRes;
    /**
     * Chooses between the video and picture branches in onBack, onPauseAD, onGetUrlLink and
     * erasureAD; it is set by the most recent successful response, so it follows the latest ad
     * only.
     */
    private boolean isVideo = false;
    private ProgressBar progress;
    private RelativeLayout layout;
    private ADInfoListener mADInfoListener;
    private RelativeLayout ad_relative;
    /**
     * True while the user-group request from startAD is in flight; erasureAD uses it to decide
     * whether to set isErasure.
     */
    private boolean isLogin = false;
    /**
     * Set when an ad is erased while the user-group request is still pending, so that its
     * onSuccess clears the flag and skips requestAD instead of fetching an ad nobody wants.
     */
    private boolean isErasure = false;
    private int interval = 0;
    /**
     * One entry per position flag: a placeholder holding only a cancel handle while the request
     * runs, later filled by putAD with the view, picture, animator and remaining seconds.
     */
    private Map<Integer, ShowAd> map;
    private VideoView videoView;
    private String path = "http://devimages.apple.com/iphone/samples/bipbop/bipbopall.m3u8";
    /**
     * Playback position in milliseconds as returned by VideoView.getCurrentPosition; it is reset
     * to 0 on prepare and on stop.
     */
    private int videoPosition;
    private String mAssetID;
    private String mAssetName;
    private String mType;
    private int mFlag;
    private int mPicFlag;
    /**
     * Flag of the position whose video is playing; onCompletion and the empty-link case report
     * playEnd with it.
     */
    private int video_playing_flag = -1;
    /**
     * Held in seconds: VIDEO_SEEKTO multiplies it by 1000 before seeking, so a value of 12 seeks
     * to 12000 ms.
     */
    private int breakPoint;//记录暂停或者消失时的视频播放时间点
    /**
     * Message codes for mHandler: a countdown tick, a downloaded picture ready to show, and a
     * delayed seek for the video.
     */
    private final int POLLED_AD_DURRATION = 1;
    private final int SHOW_PIC_AD = 2;
    private final int VIDEO_SEEKTO = 3;
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that builds
     * the fragment; loadPic's worker thread posts through it so that views are only touched on
     * that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick first drops any queued tick, so repeated sendEmptyMessage calls
                // collapse into one loop with at most one pending tick.
                case POLLED_AD_DURRATION:
                    // 所有图片广告轮询
                    mHandler.removeMessages(POLLED_AD_DURRATION);
                    Set<Integer> keySet = map.keySet();
                    Iterator<Integer> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        Integer key = iterator.next();
                        ShowAd showLocal = map.get(key);
                        // Placeholders without a bean are still waiting for their request, and
                        // flag 14 is never counted down, so a picture at that position stays until
                        // it is erased.
                        if (showLocal.getBean() == null || key == 14) {
                            continue;
                        }
                        // One second is taken off per tick; a picture with duration 5 reads 4, 3,
                        // 2, 1 over four ticks and is removed on the fifth, when i reaches 0.
                        int i = showLocal.getDuration() - 1;
                        if (i <= 0) {
                            Log.i("Main", "time <= 0   removeAD()" + "   flag:" + key + "  false");
                            // 反馈，视频播放完毕
                            if (isObstructAD(key)) {
                                AdFeedbackObservable.getInstance().playEnd(key);
                            }

                            // Passing false makes removeAD leave the map alone, so the entry is
                            // removed through the iterator next; a direct map.remove during the
                            // loop would throw ConcurrentModificationException.
                            removeAD(key, false);
                            try {
                                iterator.remove();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            map.remove(key);
                        } else {
                            showLocal.setDuration(i);
                            map.put(key, showLocal);
                        }
                    }
                    // The loop only reschedules while entries remain; once the map is empty the
                    // countdown stops until a request or onBack sends a new tick.
                    if (map.size() > 0) {
                        mHandler.sendEmptyMessageDelayed(POLLED_AD_DURRATION, 1000);
                    }
                    break;

                case SHOW_PIC_AD:
                    // The picture comes from the cache filled by loadPic; when the download failed
                    // and no cached copy exists, the ad is silently dropped.
                    mPictureRes = (PictureRes) msg.obj;
                    String picLink = mPictureRes.getPicLink();
                    if (picLink != null) {
                        Bitmap bit = PicManager.getInstance(act).getPicturebyName(picLink);
                        Log.i("Main", "ADFragment  SHOW_PIC_AD  bit == null:" + (bit == null));
                        if (bit != null) {//当图片缓存还没有的时候，不显示广告，错过广告即放弃展示
                            Log.i("Main", "mPictureRes.toString():" + mPictureRes.toString());
                            boolean isCenter = "NORMAL".equals(mPictureRes.getView());
                            // mPicFlag must be set before addViewToRelatielayout, because that
                            // method picks full-screen, centred or sized layout from it.
                            mPicFlag = msg.arg1;
                            ImageView iv = addViewToRelatielayout(mPictureRes.getWidth(), mPictureRes.getHeight(), mPictureRes.getLeft(), mPictureRes.getTop(), bit, isCenter);
                            Bitmap bitmap = ImageUtil.getRoundedCornerBitmap(bit);
                            // Pause ads get the rounded copy of the bitmap; for the other flags
                            // the layout method has already set the plain bitmap.
                            if (isPauseAD(msg.arg1)) { /*暂停广告布局时未设置图片，这里设置圆角图片*/
                                iv.setImageBitmap(bitmap);
                            }
                            iv.setOnClickListener(ADFragment.this);
                            iv.setTag(mPictureRes);
                            // Storing the view and duration here is what makes the countdown start
                            // counting this ad, since putAD fills the bean that the tick checks.
                            putAD(msg.arg1, iv, mPictureRes, null);
                        }
                    }
                    break;

                case VIDEO_SEEKTO:
                    int point = msg.arg1;
                    if (videoView != null) {
                        // arg1 carries seconds; the seek itself takes milliseconds.
                        Log.i("Main", "mHandler  VIDEO_SEEKTO   point:" + point * 1000);
                        videoView.seekTo(point * 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Builds the view tree: a root layout holding the video layer first and the picture layer
        // second, both filling the parent.
        act = this.getActivity();
        map = new HashMap<Integer, ShowAd>();
        layout = new RelativeLayout(act);
        RelativeLayout relative_layout = new RelativeLayout(act);
        ad_relative = new RelativeLayout(act);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        addPlayer(relative_layout);  //为什么要写在最前面，因为此界面需在图片的下面
        addProgress();
        layout.addView(relative_layout, layoutParams);
        layout.addView(ad_relative, layoutParams);


        // The fragment listens to both observables from here until onDestroy unregisters it, so ad
        // start, erase, pause and resume events reach it only while it is registered.
        ActuateAdObservable.getInstance().registerObserver(this);    //向主界面注册添加广告
        AdFeedbackObservable.getInstance().registerObserver(this);   //向反馈者注册播放反馈（点击、播放完毕）
        Log.i("Main", "ADFragment  onCreate()");

        return layout;
    }

    /**
     * Places a picture ad in the picture layer. Flags accepted by isObstructAD fill the whole
     * layer, pause flags get a w by h view centred with no image set, and any other flag gets a w
     * by h view at the layer's top-left corner; left and top are only logged, not applied.
     */
    private ImageView addViewToRelatielayout(int w, int h, int left, int top, Bitmap bitmap, boolean isCenter) {
        ImageView iv = new ImageView(act);
        // A fixed id of 1001 lets onClick tell any picture ad apart from the test buttons (ids 1
        // to 4). All pictures share this id; a click uses the ad kept in the view's tag.
        iv.setId(1001);
        Log.i("Main", "addViewToRelatielayout()   width:" + w + "  height:" + h + "   x:" + left + "   y:" + top);
        RelativeLayout.LayoutParams params2;
        if (isObstructAD(mPicFlag)) {
            Log.i("Main", "addViewToRelatielayout()   前贴片  全屏");
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageBitmap(bitmap);
            params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else if (isPauseAD(mPicFlag)) {
            Log.i("Main", "addViewToRelatielayout()   暂停  居中  width" + w + "  height:" + h);
            params2 = new RelativeLayout.LayoutParams(w, h);
            params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageBitmap(bitmap);
            params2 = new RelativeLayout.LayoutParams(w, h);
        }
        ad_relative.addView(iv, params2);

        return iv;
    }
    
    /**
     * Starts the three animations together on the view straight away and returns the set so that
     * removeAD can cancel it while it runs. For example, left 0 and width 400 slide the view from
     * x offset 0 to 400 while it turns twice about the X axis and fades in, all over 1500 ms.
     */
    private AnimatorSet createAnimator(ImageView iv, boolean isWidth, int left, int width) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(iv);
        animatorSet.playTogether(addTranslation(iv, true, left, width), addRotation(iv, true, left, width), addAlpha(iv));
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Moves along X when isWidth is true, otherwise along Y, from the first value to the second
     * over 1500 ms.
     */
    private ObjectAnimator addTranslation(Object object, boolean isWidth, int left, int width) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(object, !isWidth ? "translationY" : "translationX", left, width);
        oa.setDuration(1500);
        return oa;
    }

    /**
     * Two full turns, 0 to 720 degrees, about the X axis when isWidth is true, otherwise about Y.
     */
    private ObjectAnimator addRotation(Object object, boolean isWidth, int left, int width) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(object, !isWidth ? "rotationY" : "rotationX", 0, 720);
        oa.setDuration(1500);
        return oa;
    }

    /**
     * Scales X or Y from left to width, so both values are scale factors here, not pixels.
     */
    private ObjectAnimator addScaltion(Object object, boolean isWidth, int left, int width) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(object, !isWidth ? "scaleY" : "scaleX", left, width);
        oa.setDuration(1500);
        return oa;
    }

    private ObjectAnimator addAlpha(Object object) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(object, "alpha", 0, 1);
        oa.setDuration(1500);
        return oa;
    }

    /**
     * Routes clicks by view id: id 1 only logs, id 4 stops the video, and id 1001 is any picture
     * ad.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 1:
                Log.i("Main", "ADFragment   button1   ");
                break;

            case 4:
                stopPlayer();
                break;

            case 1001:
                // The tag set in SHOW_PIC_AD identifies which picture was clicked; mPictureRes,
                // the last picture shown, is used only when the tag is not a PictureRes.
                GCD_AD gcd = AdClassUtil.getInstance(act).getGcdForPic(v.getTag() instanceof PictureRes ? (PictureRes) v.getTag() : mPictureRes);
                Log.i("Main", "picAD  onClick   gcd:" + gcd.toString());
                if (mADInfoListener != null && gcd != null && gcd.getUrlLink() != null && !gcd.getUrlLink().isEmpty()) {
                    // The countdown is halted so that the pictures stay on screen while the host
                    // handles the click; onBack sends a tick to resume it.
                    mHandler.removeMessages(POLLED_AD_DURRATION);
                    mHandler.removeMessages(POLLED_AD_DURRATION);
                    mADInfoListener.onClick(gcd);
                }
                break;
        }
    }

    /**
     * Builds four labelled buttons in the picture layer, with ids 1 to 4 that onClick switches on,
     * placed at the left, centre and right of the bottom edge and at the top right.
     */
    private void addButton() {
        button1 = new Button(act);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.MATCH_PARENT);

        button2 = new Button(act);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.MATCH_PARENT);

        button3 = new Button(act);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.MATCH_PARENT);

        button4 = new Button(act);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params4.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.LayoutParams.MATCH_PARENT);

        button1.setText("动画");
        button2.setText("播放");
        button3.setText("清除");
        button4.setText("停止");

        button1.setId(1);
        button2.setId(2);
        button3.setId(3);
        button4.setId(4);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        ad_relative.addView(button1, params1);
        ad_relative.addView(button2, params2);
        ad_relative.addView(button3, params3);
        ad_relative.addView(button4, params4);
    }

    /**
     * The spinner sits centred in the picture layer and starts hidden; onPrepared and stopPlayer
     * hide it again.
     */
    private void addProgress() {
        progress = new ProgressBar(act);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ad_relative.addView(progress, params);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the video view and its listeners and adds it to the given layer, hidden until
     * requestAD plays a video.
     */
    private void addPlayer(RelativeLayout layout) {
        videoView = new VideoView(act);
        videoView.setFocusable(false);
        videoView.setClickable(false);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer arg0) {
                // A breakPoint above 0 means playback is being resumed, so the handler seeks
                // instead of reporting a fresh showing; otherwise the host is told the ad was
                // shown, with its length in whole seconds, e.g. 15400 ms gives 15.
                videoPosition = 0;
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                Log.i("Main", "videoAD  onPrepared   videoView.seekTo:" + breakPoint * 1000);
                if (breakPoint > 0) { /*暂停获取广告返回的时候，有播放点，可以seekto*/
                    Message msg = mHandler.obtainMessage();
                    msg.what = VIDEO_SEEKTO;
                    msg.arg1 = breakPoint;
                    mHandler.sendMessage(msg);
                } else {
                    GCD_AD gcd = AdClassUtil.getInstance(act).getGcdForVideo(mVideoRes);
                    gcd.setDuration(arg0.getDuration() / 1000);
                    Log.i("Main", "videoAD  onPrepared   gcd:" + gcd.toString());
                    if (mADInfoListener != null) {
                        mADInfoListener.showedAD(gcd);
                    }
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i("Main", "onCompletion()  视频播放完毕");
                stopPlayer();
                //反馈，视频播放完毕
                AdFeedbackObservable.getInstance().playEnd(video_playing_flag);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, which by MediaPlayer's contract keeps
                // the completion listener from firing, so no playEnd is sent from here.
                stopPlayer();
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (mADInfoListener != null) {
                            mADInfoListener.bufferingStart();
                        }
                        break;

                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (mADInfoListener != null) {
                            // Position is reported in whole seconds of the current playback.
                            mADInfoListener.bufferingEnd(videoView.getCurrentPosition() / 1000);
                        }
                        break;
                }
                return true;
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is not consumed (false is returned); when the ad has a link, the host
                // gets the click and the video pauses with its position kept in videoPosition.
                GCD_AD gcd = AdClassUtil.getInstance(act).getGcdForVideo(mVideoRes);
                Log.i("Main", "videoAD  onClick   gcd:" + gcd.toString());
                if (mADInfoListener != null && gcd != null && gcd.getUrlLink() != null && !gcd.getUrlLink().isEmpty()) {
                    mADInfoListener.onClick(gcd);
                    if (videoView != null) {
                        videoView.pause();
                        videoPosition = videoView.getCurrentPosition();
                    }
                }
                return false;
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(videoView, params);
        videoView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the first non-null listener is kept; later calls cannot replace it. The request values
     * go into fields because the asynchronous user-group callback reads them later.
     */
    @Override
    public void startAD(int flag, String assetKey, String assetName, String type, ADInfoListener adInfoListener) {
        if (mADInfoListener == null && adInfoListener != null) {
            mADInfoListener = adInfoListener;
        }
        mFlag = flag;
        mAssetID = assetKey;
        mAssetName = assetName;
        mType = type;
        // When the ad login is not active, the user group is fetched first and requestAD runs from
        // its onSuccess; the callbacks read mFlag and the other fields at that time, so a startAD
        // call made in between changes which position is requested.
        if (!ADManager.getInstance(act).isAdLogin()) { //session失效，重新登录转换一次
            Log.i("Main", "startAD()   getGroupID()");
            NetAdManager.getInstance(act).getUserGroup(NetAdManager.USER_DEVTYPE, INetAdManager.conTimeOut, INetAdManager.soTimeOut, new GetUserGroupListener() {

                @Override
                public void onSuccess(String response) {
                    Log.i("Main", "startAD()   getGroupID()   onSuccess()");
                    cancelUserGroupHandler = null;
                    NetAdManager.getInstance(act).setGroupID(response);
                    isLogin = false;
                    if (isErasure) {
                        isErasure = false;
                    } else {
                        requestAD(mFlag, mAssetID, mAssetName, mType);
                    }
                }

                @Override
                public void onPrepare(String cancelHandler) {
                    // When a handle is already held, the request it names is cancelled and the
                    // field keeps that handle; the new handle is stored only when none is held.
                    if (cancelUserGroupHandler != null) {
                        NetAdManager.getInstance(act).cancelReq(cancelUserGroupHandler);
                    } else {
                        cancelUserGroupHandler = cancelHandler;
                    }
                    isLogin = true;
                }

                @Override
                public void onFail(int statusCode) { //发生错误则删掉广告
                    Log.i("Main", "startAD()   getGroupID()   onFail()");
                    cancelUserGroupHandler = null;
                    isLogin = false;
                    isErasure = false;
                    // Failure is broadcast as an erase of this position through the observable,
                    // and positions accepted by isObstructAD also get playEnd so the host does not
                    // wait for them.
                    ActuateAdObservable.getInstance().erasureAD(mFlag);
                    if (isObstructAD(mFlag)) {
                        //反馈，视频播放完毕
                        AdFeedbackObservable.getInstance().playEnd(mFlag);
                    }
                }

                @Override
                public void onExection(Exception e) {
                    Log.i("Main", "startAD()   getGroupID()   onExection()");
                    cancelUserGroupHandler = null;
                    isLogin = false;
                    isErasure = false;
                    ActuateAdObservable.getInstance().erasureAD(mFlag);
                    if (isObstructAD(mFlag)) {
                        //反馈，视频播放完毕
                        AdFeedbackObservable.getInstance().playEnd(mFlag);
                    }
                }

            });
        } else {
            requestAD(mFlag, mAssetID, mAssetName, mType);
        }
    }

    /**
     * Cancels any pending user-group request and removes the position's entry and view; for a
     * position accepted by isObstructAD with a video current, playback is stopped as well.
     */
    @Override
    public void erasureAD(int flag) {
        if (cancelUserGroupHandler != null) {
            NetAdManager.getInstance(act).cancelReq(cancelUserGroupHandler);
        }
        // While the group request is still in flight, isErasure tells its onSuccess to skip
        // requestAD.
        if (isLogin) {
            isErasure = true;
        }
        if (isObstructAD(flag)) {
            if (isVideo) {
                removeAD(flag, true);
                stopPlayer();
            } else {
                removeAD(flag, true);
            }
        } else { //其他广告就删除
            removeAD(flag, true);
        }
    }

    /**
     * Handle of the pending user-group request, set in onPrepare and cleared by each result
     * callback; erasureAD uses it to cancel.
     */
    private String cancelUserGroupHandler = null;

    /**
     * An existing entry for the same flag is removed first, cancelling its request and view, so a
     * position never holds two ads.
     */
    private void requestAD(int flag, String assetKey, String assetName, String type) {
        if (map.containsKey(flag)) {
            Log.i("Main", "containsKey   removeAD()" + "   flag:" + flag);
            removeAD(flag, true);
        }
        Log.i("Main", "requestAD()" + "   flag:" + flag + "   assetName:" + assetName);
        mFlag = flag;
        video_playing_flag = mFlag;
        NetAdManager.getInstance(act).getAdInfo(AdPosCode.getAdPosByFlag(mFlag),
                type, assetKey, assetName, INetAdManager.conTimeOut, INetAdManager.soTimeOut, new GetAdInfoListener() {
                    @Override
                    public void onSuccess(List<ADInfo> adList) {
                        // Only the first ad of the response is used; ad type 1 is a picture and 2
                        // is a video, and any other type is ignored.
                        ADInfo mADInfo = adList.get(0);
                        Log.i("Main", "requestAD()   onSuccess()" + "\tmADInfo:" + mADInfo.toString());
                        if (mADInfo != null) {
                            switch (mADInfo.getAdType()) {
                                case 1:
                                    isVideo = false;
                                    PictureRes pictureRes = mADInfo.getPictureRes();
                                    // 前贴片
                                    if (isObstructAD(mFlag)) {
                                        // Positions accepted by isObstructAD are sized 1920 by
                                        // 1080; pause positions are sized from the screen through
                                        // getPauseADWH and get 999 seconds, so the countdown keeps
                                        // them about 16 minutes.
                                        pictureRes.setWidth(1920);
                                        pictureRes.setHeight(1080);
                                    }/*非拦截型的，设置高宽*/
                                    else if(isPauseAD(mFlag)) {
                                        pictureRes.setDuration(999);  //不拦截广告时间
                                        pictureRes.setWidth((int)getPauseADWH(true));
                                        pictureRes.setHeight((int)getPauseADWH(false));
                                    }
                                    pictureRes.setFlag(mFlag);
                                    GCD_AD gcd = AdClassUtil.getInstance(act).getGcdForPic(pictureRes);
                                    if (mADInfoListener != null) {
                                        // The showing is reported before the picture is
                                        // downloaded, so the host hears of it even if the download
                                        // later fails.
                                        mADInfoListener.showedAD(gcd);
                                    }
                                    Log.i("Main", "PictrueAD  gcd :" + gcd.toString());
                                    // A duration of 0 means the picture is not shown at all; the
                                    // position derived from the response code gets playEnd if
                                    // isObstructAD accepts it.
                                    if (pictureRes.getDuration() == 0) {
                                        int adPosFlag = AdPosCode.getAdPosFlag(mADInfo.getCode());
                                        if (isObstructAD(adPosFlag)) {
                                            //反馈，视频播放完毕
                                            AdFeedbackObservable.getInstance().playEnd(adPosFlag);
                                        }
                                    } else {
                                        if (map.containsKey(8)
                                                || map.containsKey(11)
                                                || map.containsKey(15)
                                                || map.containsKey("PANGEA_PHONE_LIVE_HEAD_PATCH")) {//当开机位重复请求广告的时候，不重复发消息
                                            if (map.size() == 1) {
                                                mHandler.sendEmptyMessage(POLLED_AD_DURRATION);
                                            }
                                        }
                                        // The entry key used for showing comes from the response
                                        // code through AdPosCode.getAdPosFlag, not from mFlag.
                                        loadPic(pictureRes, AdPosCode.getAdPosFlag(mADInfo.getCode()));
                                    }
                                    break;

                                case 2:
                                    // Resetting breakPoint makes onPrepared report a new showing
                                    // instead of seeking.
                                    breakPoint = 0;
                                    isVideo = true;
                                    mVideoRes = mADInfo.getVideoRes();
                                    if (isObstructAD(mFlag)) {
                                        mVideoRes.setWidth(1920);
                                        mVideoRes.setHeight(1080);
                                    }/*非拦截型的，设置高宽*/
                                    else if(isPauseAD(mFlag)) {
                                        mVideoRes.setWidth((int)getPauseADWH(true));
                                        mVideoRes.setHeight((int)getPauseADWH(false));
                                    }
                                    mVideoRes.setFlag(video_playing_flag);
                                    Log.i("Main", "videores.toString():" + mVideoRes.toString());
                                    String videoUrl = mVideoRes.getVideoLink();
                                    // An empty or missing link hides the player and reports
                                    // playEnd at once, so the host carries on without the ad.
                                    if (videoUrl != null && !videoUrl.isEmpty()) {
                                        if (videoView != null) {
                                            videoView.setVisibility(View.VISIBLE);
                                            videoView.setVideoPath(videoUrl);
                                            Log.i("Main", "videoView.start()");
                                            videoView.start();
                                            if (map.containsKey(8)
                                                    || map.containsKey(11)
                                                    || map.containsKey(15)
                                                    || map.containsKey("PANGEA_PHONE_LIVE_HEAD_PATCH")) {
                                                // When a video replaces a start-up position, its map
                                                // entries are dropped so that the picture countdown
                                                // no longer expires them. Their views are removed
                                                // with them.
                                                removeAD(8, true);
                                                removeAD(11, true);
                                                removeAD(15, true);
                                                map.remove("PANGEA_PHONE_LIVE_HEAD_PATCH");
                                            }
                                        }
                                    } else {
                                        videoView.setVisibility(View.INVISIBLE);
                                        AdFeedbackObservable.getInstance().playEnd(video_playing_flag);
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onPrepare(String cancelHandler) {
                        ShowAd showAd = new ShowAd();
                        showAd.setCancelHandler(cancelHandler);
                        map.put(mFlag, showAd);
                        if (map.containsKey(8)
                                || map.containsKey(11)
                                || map.containsKey(15)
                                || map.containsKey("PANGEA_PHONE_LIVE_HEAD_PATCH")) {
                            // The countdown is started only when this entry made the map reach the
                            // size at which no loop was yet running: size 2 when one of the keys
                            // 8, 11 or 15 is already present, size 1 otherwise.
                            if (map.size() == 2) {//当开机位重复请求广告的时候，不重复发消息
                                mHandler.sendEmptyMessage(POLLED_AD_DURRATION);
                            }
                        } else if (map.size() == 1) {
                            mHandler.sendEmptyMessage(POLLED_AD_DURRATION);
                        }
                    }

                    @Override
                    public void onFail(int statusCode) {
                        //反馈，视频播放完毕
                        Log.i("Main", "requestAD()   onFail()");
                        if (isObstructAD(mFlag)) {
                            AdFeedbackObservable.getInstance().playEnd(mFlag);
                        }
                        // Passing true drops the placeholder, so the map holds no entry for a
                        // failed request.
                        removeAD(mFlag, true);
                    }

                    @Override
                    public void onExection(Exception e) {
                        //反馈，视频播放完毕
                        Log.i("Main", "requestAD()   onExection()");
                        if (isObstructAD(mFlag)) {
                            AdFeedbackObservable.getInstance().playEnd(mFlag);
                        }
                        removeAD(mFlag, true);
                    }
                });


    }

    /**
     * Reuses the request placeholder when one exists, keeping its cancel handle, otherwise creates
     * a new entry. Setting the duration from the picture restarts that entry's countdown at its
     * full length.
     */
    private void putAD(int flag, View view, PictureRes bean, Animator anim) {
        ShowAd localbean = map.get(flag);
        if (localbean == null) {
            localbean = new ShowAd();
        }
        localbean.setAnim(anim);
        localbean.setBean(bean);
        localbean.setDuration(bean.getDuration());
        localbean.setView(view);
        map.put(flag, localbean);
    }

    /**
     * Cancels the pending request, stops a running animation and removes the view. The map entry
     * is removed only when isErasureOrOtherFlag is true; the countdown passes false and removes
     * the entry through its iterator. A missing entry just has its key removed.
     */
    private void removeAD(int flag, boolean isErasureOrOtherFlag) {
        ShowAd showAd = map.get(flag);
        if (showAd == null) {
            Log.i("Main", "removeAD  ad == null");
            map.remove(flag);
        } else {
            Log.i("Main", "removeAD()");
            if (showAd.getCancelHandler() != null) { /*从队列中删掉该广告请求、不用等待网络返回*/
                ADManager.getInstance(act).cancelReq(showAd.getCancelHandler());
            }
            Animator anim = showAd.getAnim();
            if (anim != null && anim.isRunning()) {
                anim.cancel();
            }
            if (showAd.getView() != null) {
                ad_relative.removeView(showAd.getView());
            }
            if (isErasureOrOtherFlag) {
                map.remove(flag);
            }
        }
    }

    /**
     * Resets both saved positions so the next video starts from the beginning, then stops and
     * hides the player and the spinner.
     */
    private void stopPlayer() {
        videoPosition = 0;
        breakPoint = 0;
        if (videoView != null) {
            videoView.stopPlayback();
        }
        videoView.setVisibility(View.INVISIBLE);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Places a picture from plain values with the layout rules of mPicFlag, which is set to flag
     * first, then slides it in; e.g. left 100 and width 300 animate translationX from 0 to 400.
     * The animator is stored so removeAD can cancel it.
     */
    private void addAd(int flag, int width, int height, int left, int top, int duration, Bitmap bitmap) {
        PictureRes pictureRes = new PictureRes();
        pictureRes.setWidth(width);
        pictureRes.setHeight(height);
        pictureRes.setLeft(left);
        pictureRes.setTop(top);
        pictureRes.setDuration(duration);
        mPicFlag = flag;
        ImageView iv = addViewToRelatielayout(pictureRes.getWidth(), pictureRes.getHeight(), pictureRes.getLeft(), pictureRes.getTop(), bitmap, false);
        AnimatorSet as = createAnimator(iv, true, 0, pictureRes.getLeft() + pictureRes.getWidth());
        putAD(flag, iv, pictureRes, as);
    }

    /**
     * Decodes the raw resource with the given id into a bitmap through a stream-based
     * BitmapDrawable.
     */
    private Bitmap getBitmapToRes(int id) {
        InputStream open = act.getResources().openRawResource(id);
        BitmapDrawable bd = new BitmapDrawable(open);
        return bd.getBitmap();
    }

    @Override
    public void playEnd(int flag) {
    }

    @Override
    public void onDestroy() {
        // Unregisters from both observables so that no further ad events reach a destroyed
        // fragment.
        super.onDestroy();
        ActuateAdObservable.getInstance().unregisterObserver(this);
        AdFeedbackObservable.getInstance().unregisterObserver(this);
    }

    @Override
    public void onBack(int breakPoint) {
        // For video, the break point is stored in seconds and playback resumes; onPrepared reads
        // the break point only when the player prepares again.
        if (isVideo) { //视频广告
            Log.i("Main", "onBack  视频播放" + "  breakPoint:" + breakPoint);
            if (videoView != null) {
                this.breakPoint = breakPoint;
                videoView.start();
            }

        } else { //图片广告
            Log.i("Main", "onBack  图片计时");
            if (mADInfoListener != null) {
                // Pictures report -1 as the position since there is no video time, then a tick
                // restarts the countdown halted by onPauseAD or a click.
                mADInfoListener.bufferingEnd(-1);
            }

            mHandler.sendEmptyMessage(POLLED_AD_DURRATION);
        }
    }

    @Override
    public void onPauseAD() {
        if (isVideo) { //视频广告
            if (videoView != null) {
                videoView.pause();
                videoPosition = videoView.getCurrentPosition();
            }
            Log.i("Main", "onPauseAD  视频暂停" + "  videoPosition:" + videoPosition);
        } else { //图片广告
            Log.i("Main", "onPauseAD  图片暂停");

            // The countdown is halted only when a listener is registered.
            if (mADInfoListener != null) {
                // 注销图片计时的handler消息
                mHandler.removeMessages(POLLED_AD_DURRATION);
                mHandler.removeMessages(POLLED_AD_DURRATION);
            }

        }
    }

    @Override
    public void onGetUrlLink(int adPosFlag) {
        if (isVideo) {
            if (mVideoRes != null) {
                returnLink(mVideoRes.getUrlLink());
            } else {
                returnLink(null);
            }
        } else {
            ShowAd showAd = map.get(adPosFlag);
            if (showAd == null) {
                returnLink(null);
            } else {
                PictureRes bean = showAd.getBean();
                if (bean == null) {
                    returnLink(null);
                } else {
                    returnLink(bean.getUrlLink());
                }
            }
        }
    }

    /**
     * Without a listener the answer is dropped.
     */
    private void returnLink(String url) {
        if (mADInfoListener != null) {
            mADInfoListener.returnUrlLink(url);
        }
    }

    private void loadPic(final PictureRes pictureRes, final int flag) {
        // Each loader thread keeps its own link, so a second loadPic does not change what this
        // thread fetches.
        final String link = pictureRes.getPicLink();
        // Pictures with no link are never loaded, so they are neither shown nor counted down.
        if (link == null || link.isEmpty()) {
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Downloads the picture and caches it under its link, then posts SHOW_PIC_AD even
                // when the download failed, since the handler reads from the cache and may still
                // find an earlier copy.
                Bitmap bp = null;
                try {
                    bp = PicManager.getInstance(act).getImageFromUrl(link);
                    Log.i("Main", "loadPic()   bp:" + bp);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // 缓存图片
                if (bp != null) {
                    boolean resultForSave = PicManager.getInstance(act).saveImage(link, bp);
                    Log.i("Main", "loadPic()   resultForSave:" + resultForSave);
                }
                Message msg = mHandler.obtainMessage();
                msg.what = SHOW_PIC_AD;
                msg.arg1 = flag;
                msg.obj = pictureRes;
                mHandler.sendMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * 判断是否为拦截型广告
     */
    private boolean isObstructAD(int flag) {
        // Returns true for exactly seven flags: 8, 11, 15, 20, 28, 30 and 31; these get
        // full-screen layout and playEnd reports.
        boolean bFlag;
        switch (flag) {
            case 8:
            case 11:
            case 15:
            case 20:
            case 28:
            case 30:
            case 31:
                bFlag = true;
                break;
            default:
                bFlag = false;
                break;
        }
        return bFlag;
    }

    /**
     * Returns true for exactly six flags: 9, 12, 14, 19, 27 and 29; these get centred, rounded
     * pictures sized by getPauseADWH.
     */
    private boolean isPauseAD(int flag) {
        boolean bFlag;
        switch (flag) {
            case 9:
            case 12:
            case 14:
            case 19:
            case 27:
            case 29:
                bFlag = true;
                break;
            default:
                bFlag = false;
                break;
        }
        return bFlag;
    }

    /**
     * Defaults are 460 by 350 when the screen values are missing. With USER_SCREENHEIGHT 1080 the
     * width is 1080 × 10000 / 18285 ≈ 590.6, and the height is that value × 10000 / 13142 ≈ 449.4;
     * requestAD truncates these to 590 and 449.
     */
    private double getPauseADWH(boolean isWidth) {
        double widthRation = 13142.0;
        double heightRation = 18285.0;
        double w = 460.0;
        double h = 350.0;
        if(isWidth) {
            if (NetAdManager.USER_SCREENHEIGHT != null && !NetAdManager.USER_SCREENHEIGHT.isEmpty()) {
                w = Integer.valueOf(NetAdManager.USER_SCREENHEIGHT) * 10000 / heightRation;
            }
            return w;
        } else {
            if (NetAdManager.USER_SCREENWIDTH != null && !NetAdManager.USER_SCREENWIDTH.isEmpty()) {
            Log.i("Main", "ADFragment  getPauseADWH()" + "  widthRation:" + widthRation + " heightRation:" + heightRation);
            Log.i("Main", "ADFragment  getPauseADWH()" + "  USER_SCREENWIDTH:" + NetAdManager.USER_SCREENWIDTH + " USER_SCREENHEIGHT:" + NetAdManager.USER_SCREENHEIGHT);
                h = Integer.valueOf(NetAdManager.USER_SCREENHEIGHT) * 10000 / heightRation * 10000 / widthRation;

            }
            return h;
        }
    }
}
