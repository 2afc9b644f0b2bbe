/*
 * Application-wide helper that keeps a static Context: init must run before getInstance, which
 * throws until then. It reports the app's package name and version, and runs an update check.
 * checkForUpdate posts the current version code to the update endpoint, and when the reply has
 * status "200" and says an update exists, checkNetworkForUpdate offers it in a dialog, but only on
 * an available Wi-Fi network. Confirming downloads the APK to a temp directory, shows progress in
 * that dialog, checks that the file's package name and signatures match the installed app, and
 * only then hands it to ApkUtils for installation.
 */
package draravo.iess.helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;

import draravo.iess.config.UrlConfig;
import draravo.iess.http.callback.UpdateCallback;
import draravo.iess.http.callback.entity.UpDateInfo;
import draravo.iess.util.ApkUtils;

public class AppHelper {


    /**
     * Private so the only instance comes from init.
     */
    private AppHelper() {
    }

    /**
     * Created by the first init call and reused afterwards.
     */
    private static AppHelper ourInstance;
    /**
     * Replaced on every init call even when the instance already exists, so the most recent
     * context is the one used for package queries and toasts.
     */
    private static Context mContext;

    public static AppHelper getInstance() {
        if (ourInstance == null) {
            throw new RuntimeException("请先调用init()方法");
        }
        return ourInstance;
    }

    public static void init(Context context) {
        mContext = context;
        if (ourInstance == null) {
            ourInstance = new AppHelper();
        }
    }

    public String getPackageName() {
        Log.d("APP", mContext.getPackageName());
        return mContext.getPackageName();
    }

    /**
     * Falls back to 0 when the package info cannot be found, and that 0 is then what
     * checkForUpdate sends.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("APP", versionCode + "");
        return versionCode;
    }

    /**
     * Falls back to an empty string when the package info cannot be found.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            versionName = mContext.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("APP", versionName);
        return versionName;
    }


   /* 检查更新相关方法 */

    DownloadManager manager;
    /**
     * Holds the dialog last shown by checkNetworkForUpdate; each Wi-Fi check that finds an update
     * replaces it.
     */
    SweetAlertDialog sweetAlertDialog;

    /**
     * @param mActivity 执行检查的当前活动界面
     *                  检查更新点击事件
     */
    public void checkForUpdate(final Activity mActivity) {


        Log.d("APP", UrlConfig.checkForUpdate());
        // The request is tagged with the activity, sends the version code as a string, and allows
        // 5000 ms each for connecting and reading.
        OkHttpUtils
                .post()
                .url(UrlConfig.checkForUpdate())
                .tag(mActivity)
                .addHeader("Accept", "application/json")
                .addParams("appName", "draravo.iess")
                .addParams("appVersionCode", getVersionCode() + "")
                .build()
                .readTimeOut(5000L)
                .connTimeOut(5000L)
                .execute(
                        new UpdateCallback() {
                            @Override
                            public void onError(
                                    Request request, Exception e
                            ) {
                                if (e != null)
                                    Log.d("APP", e.getMessage());
                                // Any failure, a timeout included, shows the same network hint.
                                Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(
                                    UpDateInfo response
                            ) {
                                UpDateInfo.HeaderBean header = response.getHeader();
                                UpDateInfo.BodyBean bodyBean = response.getBody();
                                // Only a status string of exactly "200" proceeds; any other status
                                // shows a failure toast, and a "no update" body is just logged.
                                if (header.getStatus().equals("200")) {
                                    if (bodyBean.isIsUpdate()) {
                                        final UpDateInfo.BodyBean.VersionInfoBean versionInfoBean = bodyBean.getVersionInfo();
                                        // The header's message becomes the dialog title and the
                                        // version's update log its body.
                                        checkNetworkForUpdate(versionInfoBean, header.getMessage(), mActivity);
                                    } else {
                                        Log.d("APP", "已经是最新版app");
                                    }
                                } else {
                                    Toast.makeText(mContext, "获取版本信息失败", Toast.LENGTH_SHORT).show();
                                    Log.d("APP", "获取版本信息失败");
                                }


                            }


                        }

                );
    }


    private void checkNetworkForUpdate(final UpDateInfo.BodyBean.VersionInfoBean versionInfoBean, String updateMessage, final Activity mActivity) {

        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wokinfo = connectivityManager.getActiveNetworkInfo();

        // 无活动网络时 getActiveNetworkInfo 返回 null
        if (wokinfo != null && wokinfo.isAvailable()) {
            // Only Wi-Fi shows the dialog; another connection type is logged, and no network or an
            // unavailable one does nothing.
            if (wokinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // Confirming starts the download; the cancel button ("忽略") and a back press close
                // the dialog without downloading.
                sweetAlertDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog
                        .setTitleText(updateMessage)
                        .setContentText(versionInfoBean.getUpdateLog())
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(
                                            final SweetAlertDialog sweetAlertDialog
                                    ) {

                                        // Inside this click the name sweetAlertDialog is the
                                        // clicked dialog passed in, shadowing the field, and all
                                        // download callbacks use it; connect timeout is 10 s and
                                        // read timeout 50 s.
                                        OkHttpUtils.get().url(versionInfoBean.getApkUrl())
                                                .tag(mActivity)
                                                .build()
                                                .connTimeOut(10000L)
                                                .readTimeOut(50000L)
                                                .execute(new FileCallBack("/sdcard/temp/", new File(versionInfoBean.getAppName()).getName()) {
                                                    @Override
                                                    public void inProgress(float progress) {
                                                        // Runs on each progress report: every call switches
                                                        // the dialog to progress style, resets its texts and
                                                        // confirm listener and shows it again; the progress
                                                        // value itself is not displayed.
                                                        sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

                                                        sweetAlertDialog
                                                                .setTitleText("下载中")
                                                                .setCancelText("后台运行")
                                                                .setConfirmClickListener(
                                                                        new SweetAlertDialog.OnSweetClickListener() {
                                                                            @Override
                                                                            public void onClick(
                                                                                    SweetAlertDialog sweetAlertDialog
                                                                            ) {
                                                                                // Only hides the dialog without cancelling the
                                                                                // request, so the next progress report shows it
                                                                                // again.
                                                                                sweetAlertDialog.dismiss();

                                                                            }
                                                                        }
                                                                )
                                                                .show();
                                                    }

                                                    @Override
                                                    public void onError(
                                                            Request request, Exception e
                                                    ) {
                                                        // Any download error closes the dialog and shows a
                                                        // failure toast.
                                                        sweetAlertDialog.dismiss();
                                                        Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onResponse(
                                                            File response
                                                    ) {
                                                        // The file must pass the signature check before
                                                        // installation; a mismatch looks to the user like a
                                                        // failed download.
                                                        if (!isSignedAsThisApp(response)) {
                                                            sweetAlertDialog.dismiss();
                                                            Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                        // The success state is shown, installation is
                                                        // started, and the dialog is dismissed right after.
                                                        sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                                        sweetAlertDialog.show();

                                                        ApkUtils.install(mActivity, response);

                                                        sweetAlertDialog.dismiss();

                                                    }
                                                });


                                    }
                                }
                        )
                        .setCancelText("忽略")
                        .setCancelable(true);

                sweetAlertDialog
                        .show();

            } else {
                Log.d("APP", "非可用网络，无法更新");
            }
        }
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, declares this
     * app's package name, and its signature array equals the installed package's element by
     * element in order; a null file or unreadable archive gives false.
     */
    private boolean isSignedAsThisApp(File apk) {
        if (apk == null) {
            return false;
        }
        PackageManager pm = mContext.getPackageManager();
        String packageName = mContext.getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be read, the file is rejected.
            return false;
        }
    }

}
