/*
 * Robolectric tests that start the game activity with a set signature, Android id, SIM country and
 * install referrer, then call its static bridge methods directly. setUp clears process-wide static
 * state (the Google ad id, Adjust's recorded events and the static chat window) before each start,
 * because those statics outlive one activity and would leak between tests. Results are read from
 * Adjust.trackedEvents, the shadow application's queue of started intents, the latest toast and
 * the clipboard.
 */
package com.cydemex.bigwinsner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.cydemex.bigwinsner.T5AAA5D578ED4505A646B2446D46F5B532Activity.*;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.installreferrer.api.InstallReferrerClient;
import com.livechatinc.inappchat.ChatWindowView;
import com.ralmetix.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The game activity's start and the static calls that the game scripts make. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Class literal used to reach the activity's static fields by reflection; renaming such a
     * field breaks these helpers at run time, not at compile time.
     */
    private static final Class<T5AAA5D578ED4505A646B2446D46F5B532Activity> GAME = T5AAA5D578ED4505A646B2446D46F5B532Activity.class;
    private Application app;
    private T5AAA5D578ED4505A646B2446D46F5B532Activity game;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The game activity reads the package signature at start, so one must be installed before
        // the activity is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820001")};
        // getIMEI2 is expected to report this Android id, and the chat window passes it as its
        // AndroidId parameter.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        // GetReferrerUrl is expected to return exactly this referrer string.
        InstallReferrerClient.setInstallReferrer("utm_source=test");
        Constant.AD_GoogleADID = "";
        // The tracked-event list is static and only appended to, so without clearing it the
        // index-based checks below would see events from earlier tests.
        Adjust.trackedEvents.clear();
        game = startGame();
    }

    /** A new launch of the game process: the chat window is made anew. */
    private T5AAA5D578ED4505A646B2446D46F5B532Activity startGame() throws Exception {
        // fullScreenChatWindow is static and would survive into the next activity; nulling it
        // makes the start build a new chat window, as a fresh process would.
        setStatic("fullScreenChatWindow", null);
        // setup drives create, start and resume, so everything the activity does on start has run
        // before the tests look.
        return Robolectric.buildActivity(GAME).setup().get();
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = GAME.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static ChatWindowView chatWindow() throws Exception {
        Field field = GAME.getDeclaredField("fullScreenChatWindow");
        field.setAccessible(true);
        return (ChatWindowView) field.get(null);
    }

    @Test
    public void startReadsSettingsDeviceAndServices() throws Exception {
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The GL surface view must be the first child of the content view, with the chat window
        // added after it.
        assertSame(game.getGLSurfaceView(), ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("YOUR_ADJUST_APP_TOKEN", Adjust.config.appToken);
        assertEquals("a1b2c3d4", getIMEI2());
        // The parts are joined with commas in this order: SIM country, default locale, device and
        // model joined by a dash, then the OS release.
        assertEquals("in," + Locale.getDefault() + "," + Build.DEVICE + "-" + Build.MODEL + "," + Build.VERSION.RELEASE,
                getPhoneSimInfo());
        assertEquals(1, getAndroidVersionCode());
        assertEquals("utm_source=test", GetReferrerUrl());

        ChatWindowView chat = chatWindow();
        assertSame(game.findViewById(android.R.id.content), chat.getParent());
        assertEquals(View.GONE, chat.getVisibility());
        // The group id is "group" followed by the stored game id; with no id stored it is just
        // "group", and with "777" it becomes "group777".
        assertEquals("group", chat.getConfiguration().groupId);
        assertEquals("a1b2c3d4", chat.getConfiguration().customParams.get("AndroidId"));
        assertEquals("YOUR_APP_CHANNEL", chat.getConfiguration().customParams.get("Channel"));

        // The ad id is filled in asynchronously, so this polls up to 500 times 10 ms, about 5 s,
        // before asserting.
        for (int i = 0; i < 500 && Constant.AD_GoogleADID.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertFalse(Constant.AD_GoogleADID.isEmpty());
        assertEquals(Constant.AD_GoogleADID, getGoodleADID());
    }

    @Test
    public void buildSettings() {
        assertEquals("wss://game.example.com/ws", getProUrl());
        // A non-null TEST_ENV_WS_URL takes precedence over the build-config URL; it is reset in
        // finally because the static would otherwise leak into other tests.
        TEST_ENV_WS_URL = "ws://localhost:8080";
        try {
            assertEquals("ws://localhost:8080", getProUrl());
        } finally {
            TEST_ENV_WS_URL = null;
        }
        assertEquals("https://invite.example.com/", getInviteUrl());
        assertEquals("YOUR_JOIN_GAME_STR", getJoinGameStr());
        assertEquals("YOUR_APP_LOGO", getAppLogoStr());
        // These follow the BuildConfig strings: isWheel is "true" and isProPackage is "false".
        assertTrue(isWheelApk());
        assertFalse(isProPackageJava());
        assertFalse(ShowInputTestUrl());
    }

    @Test
    public void channelFromWalleWinsOverBuildSetting() throws Exception {
        // With no channel block in the APK, the channel falls back to the BuildConfig appChannel
        // and the inviter id is empty.
        assertEquals("YOUR_APP_CHANNEL", getAppChannel());
        assertEquals("", getInviterId());

        // Pointing sourceDir at a built APK makes both values come from the JSON in its signing
        // block, which takes precedence over the build setting.
        game.getApplicationInfo().sourceDir = apkWithChannel("{\"appChannel\":\"store7\",\"inviterId\":\"1001\"}").getPath();
        assertEquals("store7", getAppChannel());
        assertEquals("1001", getInviterId());
    }

    /** An APK as the Walle packer leaves it: the channel JSON in a signing block before the central directory. */
    private File apkWithChannel(String json) throws Exception {
        // The zip holds one empty entry; only its structure matters here, because the block is
        // spliced in later.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        }
        ByteBuffer apk = ByteBuffer.wrap(zip.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // ZipOutputStream writes no archive comment, so the end-of-central-directory record is
        // exactly the last 22 bytes, and its offset 16 holds the central directory's start offset.
        int eocd = apk.capacity() - 22;
        int centralDirectory = apk.getInt(eocd + 16);
        byte[] value = json.getBytes(StandardCharsets.UTF_8);
        // The size counts the pair's length field, its 4-byte id, the value, the trailing size
        // copy and the 16-byte magic, but not the leading size field; the 42-byte JSON below gives
        // 8 + 4 + 42 + 8 + 16 = 78, so the block is 86 bytes.
        long size = 8 + 4 + value.length + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value)
                .putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The block goes in front of the central directory, so the recorded offset must move
        // forward by the block's length, or a reader would look for the directory in the wrong
        // place.
        apk.putInt(eocd + 16, centralDirectory + block.capacity());
        File file = new File(app.getCacheDir(), "channel.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is written as entries, then the signing block, then the central directory
            // and end record.
            out.write(apk.array(), 0, centralDirectory);
            out.write(block.array());
            out.write(apk.array(), centralDirectory, apk.capacity() - centralDirectory);
        }
        return file;
    }

    @Test
    public void eventsMapKnownNamesToTokensAndRevenueIsInInr() {
        // Known names map in order to the comma-separated AD_EVENT_TOKEN values:
        // start_hotUpdate_view to token 0, hotUpdate_over_loginView to token 1, login_success to
        // token 2, whichever of the two calls sends them.
        customEventOnAppsflyer("start_hotUpdate_view");
        customEventOnAppsflyer("hotUpdate_over_loginView");
        customEventOnFirebase("login_success");
        // An unknown name is sent to Adjust as its own token, so level_up shows up unchanged.
        customEventOnFirebase("level_up");
        // The purchase string is parsed to 99.5 and recorded as an adjust_revenue event in INR,
        // which is why it is fifth in the list.
        currencyPurchaseAppsflyer("99.5");

        String[] tokens = {"YOUR_EVENT_TOKEN_0", "YOUR_EVENT_TOKEN_1", "YOUR_EVENT_TOKEN_2", "level_up", "adjust_revenue"};
        assertEquals(tokens.length, Adjust.trackedEvents.size());
        for (int i = 0; i < tokens.length; i++) {
            assertEquals(tokens[i], Adjust.trackedEvents.get(i).eventToken);
        }
        AdjustEvent revenue = Adjust.trackedEvents.get(4);
        assertEquals(99.5, revenue.revenue, 0);
        assertEquals("INR", revenue.currency);
    }

    @Test
    public void attributionAnswers() {
        // Before any attribution, the organic answer is the text "null" while the UID is a real
        // null, and the AppsFlyer answers are empty strings.
        assertEquals("null", getAdJustOrganic());
        assertNull(getAdJustUID());
        assertEquals("", getAppsFlyerUID());
        assertEquals("", getAfOrganic());
    }

    @Test
    public void withoutAdjustKeyNothingIsSent() throws Exception {
        // An empty adjustKey turns tracking off: no events are recorded, and the Adjust and ad-id
        // getters return "" even though an ad id is set.
        setStatic("adjustKey", "");
        Constant.AD_GoogleADID = "some-id";
        customEventOnAppsflyer("login_success");
        currencyPurchaseAppsflyer("10");

        assertTrue(Adjust.trackedEvents.isEmpty());
        assertEquals("", getAdJustOrganic());
        assertEquals("", getAdJustUID());
        assertEquals("", getGoodleADID());
    }

    @Test
    public void gameIdIsKeptForTheNextLaunchAndItsChat() throws Exception {
        // The game id set here must survive into a new start of the activity and be used to
        // configure its fresh chat window.
        SetAndroidGameId("777");
        T5AAA5D578ED4505A646B2446D46F5B532Activity next = startGame();

        assertEquals("777", next.GetGameId());
        assertEquals("group777", chatWindow().getConfiguration().groupId);
        assertEquals("777", chatWindow().getConfiguration().visitorName);
    }

    @Test
    public void chatShowsInPortraitAndBackClosesIt() throws Exception {
        // Showing the chat makes it visible and switches the screen to portrait.
        showStartChat();
        assertEquals(View.VISIBLE, chatWindow().getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());

        Uri picked = Uri.parse("content://media/picked.png");
        // A successful picker result is handed on to the chat window as its picked file.
        game.onActivityResult(7, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chatWindow().pickedFile);

        // While the chat is open, the first Back only hides it and restores landscape; only the
        // next Back finishes the activity.
        game.onBackPressed();
        assertEquals(View.GONE, chatWindow().getVisibility());
        assertFalse(game.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void changeOrientationHTurnsTheScreen() {
        // false asks for portrait and true for landscape.
        changeOrientationH(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        changeOrientationH(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
    }

    @Test
    public void sharingStartsTheIntentsAndCopies() {
        // Sharesheet starts an ACTION_SEND intent carrying the title as its subject and the
        // message as its text.
        Sharesheet("Title", "https://invite.example.com/", "Join me");
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Title", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Join me", share.getStringExtra(Intent.EXTRA_TEXT));

        ShareToAppByPackageName("org.telegram.messenger", "Hi");
        assertEquals("org.telegram.messenger", shadowOf(app).getNextStartedActivity().getPackage());

        // The phone number goes into the api.whatsapp.com send URL unchanged, leading plus
        // included, and the intent targets the com.whatsapp package.
        ChatInWhatsApp("+919999");
        Intent whatsApp = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=+919999", whatsApp.getDataString());

        // The mail intent is wrapped in a chooser, so it is read back from the chooser's
        // EXTRA_INTENT.
        SendEmail("Help", "Body", "help@example.com");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));

        // JavaCopy puts the text on the clipboard and confirms with a toast.
        JavaCopy("CODE42");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copy success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingWithNoAppToTakeItShowsToasts() {
        // With activity checking on, an intent that no installed activity resolves fails to start,
        // as on a device without the target app.
        shadowOf(app).checkActivities(true);
        SharePanel("Title", "https://invite.example.com/", "Join me");
        assertEquals("not installed!", ShadowToast.getTextOfLatestToast());

        // Sharing to a missing package names that package in the toast and starts nothing.
        ShareToAppByPackageName("org.telegram.messenger", "Hi");
        assertEquals("org.telegram.messenger is not installed!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/919999"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // The registered browser lets the web fallback resolve while WhatsApp itself is missing.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        ChatInWhatsApp("+919999");
        assertEquals("WhatsApp is not installed!", ShadowToast.getTextOfLatestToast());
        assertEquals("https://wa.me/919999", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
