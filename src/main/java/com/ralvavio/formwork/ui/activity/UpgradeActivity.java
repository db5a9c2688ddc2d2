/*
 * Downloads a newer app version and hands the file to the system package installer. onCreate
 * injects the views through xutils, takes a DownLoadManager and reads a SoftWare from the
 * "software" extra. It then registers the download listener and starts the download straight away.
 * The listener's callbacks drive the progress bar, the percentage text and the failure layout. On
 * success the file is opened as an Android package archive and the screen closes. The retry button
 * restarts the same download, and the cancel button either exits the whole app or closes only this
 * screen, depending on a stored force-update flag.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.bean.appbase.SoftWare;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.AppUpDateInfo;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.update.server.DownLoadInterface;
import com.ralvavio.update.server.DownLoadManager;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.AppUtils;
import com.ralvavio.utils.PreferenceHelper;
import com.zero.tools.debug.Logs;

import java.io.File;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These view fields are filled by ViewUtils.inject in onCreate and stay null before that call.
     */
    @ViewInject(R.id.myprogressbar)
    private ProgressBar progressBar;

    @ViewInject(R.id.tv_pronum)
    private TextView progressText;

    @ViewInject(R.id.tv_updata_ing)
    private TextView updatingText;

    @ViewInject(R.id.ll_upgrade_lose)
    private LinearLayout failLayout;

    @ViewInject(R.id.tv_upgrade_qu)
    private TextView upgradeButton;

    @ViewInject(R.id.tv_reset)
    private TextView resetButton;

    @ViewInject(R.id.tv_version)
    private TextView versionText;

    /**
     * Re-read from the "isForceUpdate" preference on every cancel click: 1 exits the app, 0
     * finishes this screen, and any other value does nothing.
     */
    private int forceUpdateFlag;//强制升级的标志

    private SoftWare software;

    /**
     * Fetched in onCreate; startDownload and the listener both act on this same manager.
     */
    private DownLoadManager downloadManager;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
		ViewUtils.inject(this);

        if (downloadManager == null) {
            downloadManager = DownLoadManager.getInstance(this);
        }
        resetButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);

        // Shows the installed version name first; it is replaced by the new version name when the
        // extra supplies one.
        versionText.setText(AppUtils.getVersionName(this));//默认版本号

        Intent intent = getIntent();
        if(intent != null) {
            // The extra is read as a serialized SoftWare stored under the key "software".
            software = (SoftWare) intent.getSerializableExtra("software");
            if(software != null && software.getVersionName() != null){
                versionText.setText(software.getVersionName());//新版本号
            } else {
                Logs.e("mSoftWare obj or filed is null" + software);
            }
        } else {
            Logs.e("intent error");
            finish();
        }
        // The listener is bound before execute so that onStart and the progress callbacks of the
        // first run reach this screen.
        bindDownloadListener(software);
        startDownload(software);
    }

    private void startDownload(SoftWare software) {
        // Copies the version code, package name, version name, download link and force-upgrade
        // version from SoftWare into the AppUpDateInfo the manager consumes. The first run and
        // every retry both go through this method.
        AppUpDateInfo appUpDateInfo = new AppUpDateInfo();
        appUpDateInfo.setAppVersion(software.getVersionCode());
        appUpDateInfo.setPackageName(software.getPackageName());
        appUpDateInfo.setAppVersionName(software.getVersionName());
        appUpDateInfo.setDownloadAddr(software.getDownloadLink());
        appUpDateInfo.setForceUpdateFlag(software.getForceUpgradeVersion());//是否强制升级
        downloadManager.execute(appUpDateInfo);
    }

    private void bindDownloadListener(final SoftWare software) {
        downloadManager.setDownLoadListener(new DownLoadInterface() {
            @Override
            public void onSuccess(File f) {
                // Opens the downloaded file with the package-archive MIME type so the system
                // installer handles it, then closes this screen.
                Intent it = new Intent(Intent.ACTION_VIEW);
                String type = "application/vnd.android.package-archive";
                it.setDataAndType(Uri.fromFile(f), type);
                startActivity(it);

                finish();
            }

            @Override
            public void onStart() {
                if(progressBar != null){
                    // Resets progress to 0 and replaces the failure layout with the updating text,
                    // which also clears an earlier failure when the user retries.
                    progressBar.setProgress(0);
                    updatingText.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);
                } else {
                    Logs.e("onStart view null");
                }
            }

            @Override
            public void onProgressChange(int progress) {
                Logs.i("progress = " + progress);
                if(progressBar != null){
                    progressBar.setProgress(progress);
                    // For example, progress 42 shows "42%". At exactly 100 the version text shows
                    // the name from the SoftWare captured when the listener was bound.
                    progressText.setText(progress + "%");
                    if(progress == 100){
                        versionText.setText(software.getVersionName());
                    }
                } else {
                    Logs.e("onProgressChange view null");
                }
            }

            @Override
            public void onFail() {
                if(updatingText != null){
                    // Swaps the updating text for the failure layout so that retry or cancel can
                    // be chosen.
                    updatingText.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    Logs.e("onFail view null");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry reuses the SoftWare read in onCreate, so the same link and version are
            // downloaded again.
            case R.id.tv_reset://重新加载
                startDownload(software);
                break;
            case R.id.tv_upgrade_qu://取消
                forceUpdateFlag = PreferenceHelper.getInstance(this).getInt("isForceUpdate", 0);
                if(forceUpdateFlag == 1){
                    ActivityStack.getInstance().exitApp(this);
                } else if(forceUpdateFlag == 0){
                    finish();
                }
                break;
        }
    }
}
