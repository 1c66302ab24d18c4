/*
 * Bridges a Unity game to Android services: on creation it records a static handle to itself,
 * reads the screen size, starts TalkingData analytics and sets up the GDT banner, interstitial and
 * rewarded-video ads. Unity calls the public methods to show ads, share an image, vibrate or log
 * analytics. Results go back to Unity as space-joined strings through UnitySendMessage. Ad
 * readiness is kept in boolean fields that SDK listener callbacks set and the show methods read on
 * the UI thread. Every public method depends on onCreate having run first, because it fills the
 * static references, the TalkingData account and the ad objects they use.
 */
package com.ixretec.MergePlus.cn;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppActivity extends UnityPlayerActivity {

    /**
     * Set in onCreate so the Runnables and listeners below, and any static callers, can reach the
     * live instance; mainContext is the application context rather than the Activity.
     */
    public static AppActivity mainActivity;
    public static Context mainContext;

    private TDGAAccount account;
    private String sub_monthly_price;
    private String orderid; // 订单ID
    private int sWidth; // 屏幕宽度
    private int sHeight; // 屏幕高度
    /**
     * Set by showAdInterstitial before it posts to the UI thread, then read inside the posted
     * Runnable.
     */
    private String InterstitialName; // 插屏广告名称
    /**
     * Set by showAdRewardedVideo, appended to the "Rewarded 1" message in onReward, and reset to
     * "" in onADClose.
     */
    private String RewardName; // 视频广告名称
    //gdt
    private BannerView gdtBanner;
    private InterstitialAD gdtInterstitial;
    private RewardVideoAD gdtReward;
    /**
     * True after onADReceive and false after onADClosed; showAdInterstitial reads it to choose
     * between showing and reloading.
     */
    private boolean gdtInterstitialAdLoaded; // 插屏广告的加载状态
    private boolean gdtRewardVideoCached; // 视频素材的缓存状态
    /**
     * True after onADLoad and false after onADClose; showAdRewardedVideo shows the video only
     * while it is true.
     */
    private boolean gdtRewardAdLoaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 请保留此行，以便应用程序可以正常运行
        super.onCreate(savedInstanceState);

        // 访问别的来源跟主要的Activity去调用AppActivity
        mainActivity = this;
        // 获取 context
        mainContext = getApplicationContext();

        // 获取分辨率
        WindowManager wm = getWindowManager();
        // Raw pixel size of the default display, used by initGdt to pick the banner margin, so it
        // must be read before initGdt runs.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        sWidth = dm.widthPixels;
        sHeight = dm.heightPixels;


        // TalkingData is started first so the account exists before any setTdLevel call.
        initTalkingData();
        initGdt();
    }

    @Override
    protected void onDestroy() {
        // Stops the banner's refresh and the pending loads, which hold the activity.
        gdtBanner.destroy();
        gdtInterstitial.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are paired with the Activity lifecycle so TalkingData can delimit play
        // sessions.
        TalkingDataGA.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TalkingDataGA.onResume(this);
    }

    /**
     * Unity返回方法
     *
     * @param str 需要返回的数据
     */
    private void unityCallBack(String str) {
        // Unity routes the message to the GameObject named "GameSdkManager" and calls its
        // "SDKCallBack" method with the single string, so that object must exist in the running
        // scene.
        UnityPlayer.UnitySendMessage("GameSdkManager", "SDKCallBack", str);
    }

    /**
     * 数据拼接规则（如需加参数 在下面自行添加）
     *
     * @param str 需要的字符串
     * @return 返回需要Unity接收的字符串
     */
    private String GetValueBaseInput(String... str) {
        // Joins the arguments with one space between them and none at the end, e.g. ("Rewarded",
        // "1", "coin") gives "Rewarded 1 coin" and ("FromType") gives "FromType"; with no
        // arguments the result is "".
        String msg = "";
        for (int i = 0; i < str.length; i++) {
            msg += str[i];
            // Stopping at the last element is what keeps a trailing space off the result.
            if (i == str.length - 1) {
                break;
            }
            msg += " ";
        }
        return msg;
    }

    /**
     * 初始化 TalkingData
     */
    private void initTalkingData() {
        //第一步：初始化组件
        TalkingDataGA.init(this,
                getResources().getString(R.string.talking_app_id),
                getResources().getString(R.string.talking_channel_id));

        //第二步：按需选用功能组件
        // 为用户账户设置自定义ID及账户类型
        account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(AppActivity.this));
        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
    }

    /**
     * 初始化 广点通
     */
    private void initGdt() {
        // A full-screen RelativeLayout is added on top of the Unity view with addContentView, so
        // the banner floats over the game instead of resizing it.
        RelativeLayout bannerContainer = new RelativeLayout(this);
        this.addContentView(bannerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams gdtBannerlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Height divided by width, e.g. 2340x1080 gives about 2.17, which exceeds 16/9 (about
        // 1.78) and adds 25 px to the bottom margin; 1920x1080 equals 16/9 exactly and takes the
        // else branch. Margins are in pixels, not dp.
        float ratio = (float) sHeight / sWidth; // 屏幕分辨率的比例
        if (ratio > 16.0F / 9.0F) {
            gdtBannerlp.setMargins(5, 5, 5, 5 + 25);
        } else {
            gdtBannerlp.setMargins(5, 5, 5, 5);
        }
        gdtBannerlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Only created here; nothing is fetched until showAdBanner calls loadAD.
        gdtBanner = new BannerView(this, ADSize.BANNER, getResources().getString(R.string.gdt_app_id), getResources().getString(R.string.gdt_banner_pos_id));
        bannerContainer.addView(gdtBanner, gdtBannerlp);
        // Rotation interval for the banner, in seconds in this SDK, once it has loaded.
        gdtBanner.setRefresh(30);
        gdtBanner.setADListener(new BannerADListener() {

            @Override
            public void onNoAD(AdError adError) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + adError.getErrorCode());
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });

        // The interstitial is loaded once at startup; after it closes, the flag is cleared and the
        // next showAdInterstitial call triggers the reload.
        gdtInterstitial = new InterstitialAD(this, getResources().getString(R.string.gdt_app_id),
                getResources().getString(R.string.gdt_interstitial_pos_id));
        gdtInterstitial.setADListener(new InterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Only logs the failure; the loaded flag stays false, so the next show request
                // asks for another load.
                Log.i("AD_DEMO", String.format("LoadInterstitialAd Fail, error code: %d, " + "error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADReceive() {
                Log.d("interstitialLoadSucceed", "LoadSucceed");
                gdtInterstitialAdLoaded = true;
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADClosed() {
                // 关闭插屏广告
                gdtInterstitialAdLoaded = false;
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {
                // 打开
            }
        });
        gdtInterstitial.loadAD();

        // reward
        gdtReward = new RewardVideoAD(this, getResources().getString(R.string.gdt_app_id),
                getResources().getString(R.string.gdt_reward_pos_id),
                new RewardVideoADListener() {
                    @Override
                    public void onVideoCached() {
                        //视频素材缓存完成
                        gdtRewardVideoCached = true;
                    }

                    @Override
                    public void onReward() {
                        // This callback is the only path that reports a granted reward to Unity,
                        // tagged with the name passed to showAdRewardedVideo.
                        unityCallBack(GetValueBaseInput("Rewarded", "1", RewardName));
                    }

                    @Override
                    public void onADShow() {
                        // 广告展示

                    }

                    @Override
                    public void onADExpose() {
                        // 广告曝光

                    }

                    @Override
                    public void onADClick() {
                        // 广告点击

                    }

                    @Override
                    public void onVideoComplete() {
                        // 视频播放完成

                    }

                    @Override
                    public void onError(AdError adError) {
                        // 视频播放错误
                    }

                    @Override
                    public void onADClose() {
                        // 广告视频关闭
                        mainActivity.RewardName = "";
                        gdtRewardAdLoaded = false;
                        // Reloading right after close lets the next showAdRewardedVideo call find
                        // a ready ad.
                        gdtReward.loadAD();
                    }

                    @Override
                    public void onADLoad() {
                        gdtRewardAdLoaded = true;
                        // 广告数据加载完成
                    }
                });
        // First rewarded load; onADLoad raises the flag when it finishes.
        gdtReward.loadAD();

    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /***
     * 调用系统聊天分享界面
     *
     * @param message 分享的信息
     * @param path    分享的图片路径指向文件
     */
    public void nativeShare(String message, String path) {
        // Unity is told a native screen is opening before the chooser appears.
        unityCallBack(GetValueBaseInput("FromType"));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        File file = new File(path);
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = getImageContentUri(mainContext, file);
        } else {
            contentUri = Uri.fromFile(file);
        }
        intent.setType("image/*");
        Log.d("nativeShare", message);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // The application context is not an Activity, so the chooser needs FLAG_ACTIVITY_NEW_TASK.
        mainContext.startActivity(Intent.createChooser(intent, "Share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 设备震动，时长固定为100毫秒
     *
     * @param shockTime 未使用
     */
    public void onShock(float shockTime) {
        Vibrator mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The duration is 100 milliseconds; the legacy vibrate(long) call needs the VIBRATE
        // permission.
        mVibrator.vibrate(100);
    }

    // 以下购买、订阅及Banner相关接口为空实现
    private void GetPurchases() {
    }

    private void restrictBuy(String ProductId, double Price, int Amount, String region) {
    }

    public void onBuyGoods(String ProductId, double Price, int Amount) {
    }

    public void onBuySubscribe(String ProductId, double Price, int Amount) {
    }

    public void onDetectionSubscribe(String Replenishment_channel) {
    }

    public void onRestoreIAP(String Replenishment_channel) {
    }

    public void showElect(int width, int height, int align, int offset) {
    }

    public void closeElect() {
    }


    /**
     * 隐藏Banner右上角的关闭按钮
     */
    public void closeAdBanner() {
        // View changes must run on the Android UI thread, and calls from Unity may arrive on
        // another thread, so the work is posted with runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainActivity.gdtBanner != null) {
                    mainActivity.gdtBanner.setShowClose(false);
                }
            }
        });
    }

    /**
     * 展示Banner广告
     */
    public void showAdBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainActivity.gdtBanner != null) {
                    Log.d("showAdBanner", "banner");
                    // Fetches and shows the banner; with refresh set in initGdt it then rotates by
                    // itself.
                    mainActivity.gdtBanner.loadAD();
                }
            }
        });
    }

    /**
     * 调起广点通插屏广告，未加载完成时重新加载
     *
     * @param InterstitialId 插屏广告名称，回传给Unity
     */
    public void showAdInterstitial(String InterstitialId) {
        unityCallBack(GetValueBaseInput("FromType"));
        InterstitialName = InterstitialId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("mInterstitialAdisLoaded", Boolean.toString(mainActivity.gdtInterstitialAdLoaded));
                // Unity receives the same "Interstitial <name>" message whether the ad is shown or
                // a reload is started instead.
                if (mainActivity.gdtInterstitialAdLoaded) {
                    unityCallBack(GetValueBaseInput("Interstitial", InterstitialName));
                    mainActivity.gdtInterstitial.show();
                } else {
                    mainActivity.gdtInterstitial.loadAD();
                    unityCallBack(GetValueBaseInput("Interstitial", InterstitialName));
                }
            }
        });
    }

    /**
     * 调起广点通视频广告，未加载完成时通知Unity失败
     *
     * @param rewardedId 视频广告名称，奖励时回传给Unity
     */
    public void showAdRewardedVideo(String rewardedId) {
        unityCallBack(GetValueBaseInput("FromType"));
        RewardName = rewardedId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainActivity.gdtRewardAdLoaded) {
                    mainActivity.gdtReward.showAD();
                } else {
                    // The failure message carries no ad name, unlike the "Rewarded 1 <name>"
                    // success message sent from onReward.
                    unityCallBack(GetValueBaseInput("Rewarded", "0"));
                }
            }
        });
    }

    /**
     * 调用TD统计的消费事件（消耗事件），数量固定为1
     *
     * @param item  物品
     * @param value 价格
     */
    public void onPurchase(String item, double value) {
        // Records a virtual-item purchase with the item name, count and price in virtual currency.
        TDGAItem.onPurchase(item, 1, value);
    }

    /**
     * 基本统计
     * 这个是自定义事件
     *
     * @param eventid
     */
    public void setTdEvent(String eventid) {
        // The event ID is passed unchanged, with no parameters attached.
        TalkingDataGA.onEvent(eventid);
    }

    public void setTdCustomEvent(String key, String value) {
        // Each call logs one "reg" event carrying exactly one key/value pair.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(key, value);
        TalkingDataGA.onEvent("reg", params);
    }

    public void setTdLevel(int lv) {
        // Uses the anonymous account created in initTalkingData.
        account.setLevel(lv);
    }
}
