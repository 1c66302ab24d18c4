/*
 * Runs AppActivity under Robolectric and checks what it hands the game and the system, read from
 * the log records that UnityPlayer and the analytics classes write, from the view tree, and from
 * shadowed services and started intents. Each test gets a freshly set-up activity whose main
 * looper has been idled once. That matters because every ad load answers through a post to the
 * main looper, and the tests count on the loads posted during start having answered. Helpers build
 * the expected log lines and dig the banner out of the content view.
 */
package com.ixretec.MergePlus.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.BannerView;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Gives each test real files to pass to nativeShare. Their paths exist on disk, unlike the
     * missing one.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        // setup() drives create, start and resume, so the analytics session and the first ad loads
        // are already under way.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs only the tasks due now. Delayed ones such as the banner's refresh need idleFor with a
     * duration.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the messages logged under the tag, in the order they were logged.
     */
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * UnitySendMessage logs gameObject + "." + method + ": " + message, so unity("FromType")
     * builds "GameSdkManager.SDKCallBack: FromType".
     */
    private static List<String> unity(String... messages) {
        return Arrays.stream(messages).map(m -> "GameSdkManager.SDKCallBack: " + m).collect(Collectors.toList());
    }

    /**
     * Expects the UnityPlayer as the content's first child and a full-height container over it as
     * the second, holding the banner first.
     */
    private BannerView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        ViewGroup container = (ViewGroup) content.getChildAt(1);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        return (BannerView) container.getChildAt(0);
    }

    /**
     * The left, top and right margins are fixed at 5, while the bottom margin depends on the
     * screen and is left to each caller.
     */
    private RelativeLayout.LayoutParams bannerParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner().getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(5, params.leftMargin);
        assertEquals(5, params.topMargin);
        assertEquals(5, params.rightMargin);
        return params;
    }

    @Test
    public void startPutsTheBannerOverTheGameAtTheBottom() {
        assertEquals(5, bannerParams().bottomMargin);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void startGivesTheBannerMoreRoomOnScreensTallerThan16By9() {
        // 800/360 is about 2.22, above 16/9 (about 1.78), so the bottom margin rises from 5 to 30.
        assertEquals(30, bannerParams().bottomMargin);
    }

    @Test
    public void startKeysAnAnonymousAccountToTheDeviceAndPauseEndsTheSession() {
        // TalkingDataGA.record prefixes appId + "/" + channelId. getDeviceId keeps its id in
        // preferences, so this is the same id the activity used.
        String account = "TALKING_APP_ID/TALKING_CHANNEL_ID account " + TalkingDataGA.getDeviceId(activity);
        controller.pause();
        List<String> records = log("TalkingData");
        // setAccount records the account first, and setAccountType then adds " type ANONYMOUS".
        assertEquals(Arrays.asList(account, account + " type ANONYMOUS"), records.subList(0, 2));
        assertTrue(records.get(records.size() - 1).contains(" session end after "));
    }

    @Test
    public void rewardedVideoRewardsWhenLoadedAndRefusesUntilItHasLoadedAgain() {
        activity.showAdRewardedVideo("coins");
        activity.showAdRewardedVideo("coins");
        // The first call plays the video loaded at start, and its play rewards before closing. The
        // second call comes before any idle, so the reload has not answered and the expected
        // reward is 0.
        assertEquals(unity("FromType", "Rewarded 1 coins", "FromType", "Rewarded 0"), log("Unity"));
    }

    @Test
    public void interstitialShowsWhenLoadedElseLoadsAgain() {
        activity.showAdInterstitial("x");
        activity.showAdInterstitial("x");
        idle();
        activity.showAdInterstitial("x");
        // Loaded, not loaded, then loaded again after idle answers the reload that the second call
        // is expected to start. Every call still sends FromType and the type message.
        assertEquals(Arrays.asList("true", "false", "true"), log("mInterstitialAdisLoaded"));
        assertEquals(unity("FromType", "Interstitial x", "FromType", "Interstitial x", "FromType", "Interstitial x"),
                log("Unity"));
    }

    @Test
    public void showAdBannerLoadsTheBannerAndReloadsItEvery30Seconds() {
        activity.showAdBanner();
        // idle runs the posted load only, giving one receive record. The refresh reload stays
        // delayed.
        idle();
        assertEquals(1, log("AD_DEMO").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(Arrays.asList("ONBannerReceive", "ONBannerReceive"), log("AD_DEMO"));
        controller.pause().stop().destroy();
        // The test expects that destroying the activity cancels the planned refresh, so the count
        // stays at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, log("AD_DEMO").size());
    }

    @Test
    public void closeAdBannerHidesTheCloseControl() {
        // The close label is the banner's second child, added after the "AD" strip.
        // setShowClose(false) turns it GONE.
        View close = banner().getChildAt(1);
        assertEquals(View.VISIBLE, close.getVisibility());
        activity.closeAdBanner();
        assertEquals(View.GONE, close.getVisibility());
    }

    private Intent share(String path) {
        activity.nativeShare("hello", path);
        assertEquals(unity("FromType"), log("Unity"));
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        return send;
    }

    @Test
    public void nativeShareOpensTheChooserWithTheImagesContentUri() throws Exception {
        File image = folder.newFile("shot.png");
        Uri stream = share(image.getPath()).getParcelableExtra(Intent.EXTRA_STREAM);
        // An existing file with no MediaStore row registered is expected to be shared through a
        // content URI, not a file URI.
        assertEquals("content", stream.getScheme());
    }

    /**
     * Registers a provider under the MediaStore authority whose query returns these rows for any
     * arguments. The cursor is returned so the test can check it was closed.
     */
    private static MatrixCursor mediaStoreRows(Object... ids) {
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        for (Object id : ids) {
            rows.addRow(new Object[]{id});
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return rows; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        return rows;
    }

    @Test
    public void nativeShareOfAnImageInMediaStoreSharesItsRowAndClosesTheQuery() throws Exception {
        MatrixCursor rows = mediaStoreRows(7);
        Uri stream = share(folder.newFile("shot.png").getPath()).getParcelableExtra(Intent.EXTRA_STREAM);
        // Row id 7 is appended to the external images URI.
        assertEquals("content://media/external/images/media/7", stream.toString());
        assertTrue(rows.isClosed());
    }

    @Test
    public void nativeShareOfAMissingFileSharesNoStream() {
        MatrixCursor rows = mediaStoreRows();
        // An empty result with no file on disk is expected to leave the stream out, yet the query
        // must still be closed.
        assertNull(share(new File(folder.getRoot(), "missing.png").getPath()).getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(rows.isClosed());
    }

    @Test
    public void onShockVibratesFor100Ms() {
        // The argument 3 has no bearing on the expected 100 ms.
        activity.onShock(3);
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    private static String lastRecord() {
        List<String> records = log("TalkingData");
        return records.get(records.size() - 1);
    }

    @Test
    public void setTdEventRecordsTheEvent() {
        activity.setTdEvent("level_up");
        // onEvent with only an id passes an empty HashMap, which prints as {}.
        assertEquals("TALKING_APP_ID/TALKING_CHANNEL_ID event level_up {}", lastRecord());
    }

    @Test
    public void setTdCustomEventRecordsRegWithTheKeyAndValue() {
        activity.setTdCustomEvent("from", "shop");
        // The key and value go into a one-entry map under the event id "reg".
        assertEquals("TALKING_APP_ID/TALKING_CHANNEL_ID event reg {from=shop}", lastRecord());
    }

    @Test
    public void onPurchaseRecordsOneItemAtThePrice() {
        activity.onPurchase("gem", 6.0);
        // The count is expected to be 1 whatever the price.
        assertEquals("TALKING_APP_ID/TALKING_CHANNEL_ID purchase 1 gem at 6.0", lastRecord());
    }

    @Test
    public void setTdLevelRecordsTheLevelForTheDevicesAccount() {
        activity.setTdLevel(4);
        assertEquals("TALKING_APP_ID/TALKING_CHANNEL_ID account " + TalkingDataGA.getDeviceId(activity) + " level 4",
                lastRecord());
    }
}
