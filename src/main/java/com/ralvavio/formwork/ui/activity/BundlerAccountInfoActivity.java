/*
 * Shows the bound account: an avatar, nickname and phone number at the top, then four rows for
 * user type, real name, ID number and card number, plus an unbind action. onCreate binds the
 * views, builds the avatar image options, gets the user service, sets the row titles and starts
 * loading. Loading first uses the nickname and head path cached in preferences and asks the server
 * only when both are empty. Each branch then requests the bind info, so the rows fill after the
 * header. Unbinding needs confirmation in a dialog; on success it logs out, opens
 * BundlerAccountHomeActivity and finishes.
 */
package com.ralvavio.formwork.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.uportal.BindInfo;
import com.ralvavio.bean.uportal.User;
import com.ralvavio.formwork.callback.ResultCallback;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.dialog.DialogManager;
import com.ralvavio.formwork.api.UserService;
import com.ralvavio.formwork.gateway.UserGateway;
import com.ralvavio.service.uportal.callback.BindJxTVListener;
import com.ralvavio.service.uportal.callback.DefCallBackListener;
import com.ralvavio.service.uportal.callback.GetUserInfoListener;
import com.ralvavio.service.uportal.message.UserPromptMsg;
import com.ralvavio.utils.PreferenceHelper;
import com.ralvavio.utils.StringUtils2;
import com.ralvavio.utils.image.impl.DefaultImageDisplayer;
import com.ralvavio.view.CircleImageView;
import com.ralvavio.view.TwoTextViewItem;
import com.zero.tools.debug.Logs;

/**
 * 已绑定 账户信息页
 */

public class BundlerAccountInfoActivity extends Activity{

    /**
     * Set in onCreate only if still null, so a service assigned earlier is kept.
     */
    protected UserService userService;

    @Bind(R.id.cir_img_user_head)
    CircleImageView circleImageView;
    @Bind(R.id.head_name)
    TextView tvHeadName;
    @Bind(R.id.head_number)
    TextView tvHeadNumber;

    @Bind(R.id.item01)
    TwoTextViewItem item01;
    @Bind(R.id.item02)
    TwoTextViewItem item02;
    @Bind(R.id.item03)
    TwoTextViewItem item03;
    @Bind(R.id.item04)
    TwoTextViewItem item04;
    @Bind(R.id.back_arrow)
    Button btBack;
    @Bind(R.id.tv_unbindler)
    TextView tvUnbindler;

    /**
     * Built once in onCreate and used for every avatar load. An empty URI or a failed load shows
     * the default avatar.
     */
    private DisplayImageOptions imageOptions;
    private Context context;

    // 请求ID，用于取消上一次未完成的请求
    private String queryRequestId;
    /**
     * Set in the unbind callbacks' onPrepare and reset to null when the unbind ends in success,
     * failure or exception.
     */
    private String unbindRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bundler_account_info2);
        // Must follow setContentView; until bind runs, every @Bind field is null.
        ButterKnife.bind(this);
        context=this;
        // 创建默认的ImageLoader配置参数
        imageOptions = new DisplayImageOptions.Builder().
                showImageForEmptyUri( R.drawable.img_user_avatar_def ).
                showImageOnFail( R.drawable.img_user_avatar_def ).
                cacheInMemory( true ).
                imageScaleType( ImageScaleType.IN_SAMPLE_INT ).
                cacheOnDisk( true ).
                considerExifParams( true ).
                bitmapConfig( Bitmap.Config.RGB_565 ).
                build();
        if( userService == null ){
            userService = UserGateway.getInstance(context);
        }
        // Runs before loadUserInfo because the load callbacks write into the rows and header that
        // these views hold.
        initViews();
        loadUserInfo();
    }

    private void initViews() {
        // The titles are fixed here; the values beside them come only from showBindInfo.
        item01.setTitleName("用户类型");
        item02.setTitleName("开户姓名");
        item03.setTitleName("证件号");
        item04.setTitleName("智能卡号");
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity without finishing this screen.
                startActivity(new Intent(context,MainActivity.class));
            }
        });
        tvUnbindler.setOnClickListener(new View.OnClickListener() {//弹出提示
            @Override
            public void onClick(View view) {
                showUnbindDialog();
            }
        });
    }

    private void showUnbindDialog() {
        // The unbind is started from the onFailure callback. onSuccess is empty, so that outcome
        // only closes the dialog.
        DialogManager.getInstance().showFullDialog(context, "提示", "解除绑定后可能导致某些节目观\n看受限您确定要解除吗？", "再看看", "解除", false, new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                unbindAccount();
            }
        });
    }


    /**
     * 加载头像和用户信息
     */
    private void loadUserInfo(){
        // 使用本地缓存的用户数据
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        // The phone number is shown only when it is cached; otherwise the layout's own text stays.
        String phoneNumber = preferenceHelper.getString("mobileNumber", "");
        if(!TextUtils.isEmpty(phoneNumber)){
            tvHeadNumber.setText(phoneNumber);
        }
        String cacheNickName = preferenceHelper.getString("nickName", "");
        String cacheHeadPath = preferenceHelper.getString("headPath", "");
        // The server is asked only when both values are empty. If either is cached, the cache is
        // used: a cached nickname with no head path shows that nickname and the default avatar.
        if(TextUtils.isEmpty(cacheNickName)&&TextUtils.isEmpty(cacheHeadPath)){
            // 缓存数据不存在，向服务器请求数据
            userService.getUserExtraInfo( 10000, 10000, new GetUserInfoListener() {
                @Override
                public void onPrepare(String requestId) {
                    if( queryRequestId != null ){
                        userService.isAccountBound( queryRequestId );
                    }
                    queryRequestId = requestId;
                }
                @Override
                public void onFail(int errorCode) {
                    queryRequestId = null;
                    // Whatever the error, loadBindInfo still runs, so the rows can fill even when
                    // the header could not.
                    if(errorCode==-2){
                        //尝试重新登录
                        LoginProxy.getInstance(context).onLogout();
                    }
                    Logs.w(errorCode + " " + UserPromptMsg.getFailMsg("queryUserInfo", errorCode));
                    loadBindInfo();

                }
                @Override
                public void onExection(Exception e) {
                    queryRequestId = null;
                    Logs.e(e.getLocalizedMessage());
                    loadBindInfo();
                }
                @Override
                public void onSuccess(User user) {
                    Logs.i(user.toString());
                    // The user info is shown before the bind-info request starts, so the two
                    // requests run one after the other.
                    showUserInfo( user );
                    loadBindInfo();
                }
            } );
        }else{
            // 缓存数据存在，更新用户昵称和头像
            Logs.i("使用缓存头像信息数据");
            // Wraps the cached values in a User so that showUserInfo treats cached and server data
            // the same way.
            User user = new User();
            user.setNickName(cacheNickName);
            user.setPhotoLink(cacheHeadPath);
            showUserInfo(user);
            loadBindInfo();
        }
    }

    private void showUserInfo( User user ){
        // 设置用户昵称和头像资源路径
        String photoLink = user.getPhotoLink();
        Logs.i("");
        // A null or empty link falls back to the built-in default avatar instead of a network
        // load.
        if( photoLink != null && !photoLink.isEmpty() ){
            DefaultImageDisplayer.getInstance().displayWithOptions( photoLink, circleImageView, 1, imageOptions );
        }else{
            //默认头像
            circleImageView.setImageResource(R.drawable.img_user_avatar_def);
        }
        // 存在昵称则显示昵称，否则清空
        String userNick = user.getNickName();
        if( !StringUtils2.isEmpty(userNick)){
            tvHeadName.setText(userNick);
        }else {
            tvHeadName.setText("");
        }
    }

    private void loadBindInfo() {
        // Only onSuccess acts. After a failure or exception the rows keep their titles with no
        // values, and no message is shown.
        UserGateway.getInstance(context).getJxTvBindInfo(10000, 10000, new BindJxTVListener() {
            @Override
            public void onPrepare(String requestId) {

            }

            @Override
            public void onSuccess(BindInfo bindInfo) {
                showBindInfo(bindInfo);
            }

            @Override
            public void onFail(int errorCode) {

            }

            @Override
            public void onExection(Exception exception) {

            }
        });
    }

    private void showBindInfo(BindInfo bindInfo) {
        // Only the codes "1", "2" and "3" set a value; any other code leaves item01 without one.
        String type = bindInfo.getType();//1、数字；2：互动；3：宽带
        if(!TextUtils.isEmpty(type)){
            switch (type){
                case "1":
                    item01.setTitleValue("数字用户");
                    break;
                case "2":
                    item01.setTitleValue("互动用户");
                    break;
                case "3":
                    item01.setTitleValue("宽带用户");
                    break;
            }
        }
        String realname = bindInfo.getRealname();//姓名
        if(!TextUtils.isEmpty(realname)){
            item02.setTitleValue(realname);
        }
        String identitynum = bindInfo.getIdentitynum();//证件号
        if(!TextUtils.isEmpty(identitynum)){
            // 18位证件号隐藏第11到14位
            if (identitynum.length() == 18) {
                identitynum = identitynum.substring(0, 10) + "****" + identitynum.substring(14);
            }
            item03.setTitleValue(identitynum);
        }
        String idcard = bindInfo.getIdcard();//智能卡号
        if(!TextUtils.isEmpty(idcard)){
            item04.setTitleValue(idcard);
        }
    }

    /**
     * 解绑
     */
    private void unbindAccount(){
        // As with the query, onPrepare passes the previous unbind id, if any, to isAccountBound
        // before storing the new one.
        UserGateway.getInstance(context).unbindJxTv(10000, 10000, new DefCallBackListener() {
            @Override
            public void onPrepare(String requestId) {
                if( unbindRequestId != null ){
                    UserGateway.getInstance(context).isAccountBound( unbindRequestId );
                }
                unbindRequestId = requestId;
            }

            @Override
            public void onSuccess() {
                // Logs out before opening the home screen, and finish removes this page from the
                // back stack.
                LoginProxy.getInstance(context).onLogout();
                unbindRequestId = null;
                context.startActivity(new Intent(context,BundlerAccountHomeActivity.class));
                finish();
            }

            @Override
            public void onFail(int errorCode) {
                unbindRequestId = null;
                // On failure the screen stays open, so the user can try again.
                Toast.makeText(context, "解除绑定失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExection(Exception exectionCode) {
                unbindRequestId = null;
                Toast.makeText(context, "解除绑定失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
