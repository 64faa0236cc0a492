/*
 * Hosts a cocos2d-x game and gives it static helpers for build settings, device details,
 * attribution, the chat window and sharing. onCreate does its setup only when this activity is the
 * task root. It reads build settings, starts Adjust, collects device and SIM details, creates the
 * LiveChat window, and starts background lookups of the advertising id and the Play install
 * referrer. Those results land in static fields, so the matching getters return defaults until
 * each step has finished. The static helpers reach the activity through appActivity, and those
 * that touch views or start activities post their work to the UI thread.
 */
package com.cydemex.bigwinsner;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.ralmetix.Constant;
import com.ralmetix.Log2;
import com.ralmetix.Util;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.livechatinc.inappchat.ChatWindowConfiguration;
import com.livechatinc.inappchat.ChatWindowErrorType;
import com.livechatinc.inappchat.ChatWindowEventsListener;
import com.livechatinc.inappchat.ChatWindowUtils;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;
import com.meituan.android.walle.WalleChannelReader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class T5AAA5D578ED4505A646B2446D46F5B532Activity extends Cocos2dxActivity {
    /**
     * Empty or null means Adjust is off: InitAdJust returns at once and every Adjust helper below
     * becomes a no-op or returns "".
     */
    private static String adjustKey; // Adjust key
    /**
     * Starts null so initBuildConfig fills it only on its first call; any value already present is
     * kept.
     */
    private static String proUrl = null; // game server address
    private static String appLogoStr;
    private static String inviteUrl = ""; // promotion link field
    public static T5AAA5D578ED4505A646B2446D46F5B532Activity appActivity;
    public static boolean inputBo;
    public static int versionCode;
    public static String imei = "";
    private static String localeString = "";
    private static String deviceDEVICE = "";
    private static String deviceModel = "";
    private static String systemVERSION = "";
    /**
     * Stays "N/A" when the telephony service is missing or reports an empty SIM country.
     */
    private static String simInfo = "N/A";//countryCode
    /**
     * When non-null, getProUrl returns this instead of proUrl.
     */
    public static String TEST_ENV_WS_URL; // test server address
    public static String appChannel; // app distribution channel
    private static ChatWindowView fullScreenChatWindow;//online chat module
    /**
     * Name of the SharedPreferences file that holds the GAME_ID entry written by LocalGameId and
     * read by GetGameId.
     */
    private static String localGameIdKey = "obf_LOCAL_GAME_ID";
    private static String isWheel; // spin
    private static InstallReferrerClient referrerClient;
    public static String referrerUrl = "";//install referrer string from Google Play
    /**
     * Default returned by getJoinGameStr; initBuildConfig replaces it only when the build config
     * has a joinGame entry.
     */
    private static String joinGameStr = "obf_getJoinGameStr";
    public static final String chatId = "YOUR_LIVECHAT_LICENCE_NUMBER";
    /**
     * Copies build settings for this app's package into the static fields through
     * Util.getBuildConfig. Call it before InitAdJust, because InitAdJust checks adjustKey, and
     * before initLiveChat, which reads appChannel.
     */
    public static void initBuildConfig(Context context) {
        String packageName = context.getPackageName();
        appLogoStr = Util.getBuildConfig(packageName, "APP_LOGO_STR");
        appChannel = Util.getBuildConfig(packageName, "appChannel");
        // Only the first call sets proUrl, so later calls cannot replace the address while it is
        // non-null.
        if (proUrl == null) {
            proUrl = Util.getBuildConfig(packageName, "proUrl");
        }
        inviteUrl = Util.getBuildConfig(packageName, "inviteUrl");
        adjustKey = Util.getBuildConfig(packageName, "AD_JUST_KEY");
        isWheel = Util.getBuildConfig(packageName, "isWheel");

        //Keep the default value when there is no joinGame config.
        String joinGame = Util.getBuildConfig(packageName, "joinGame");
        if (joinGame != null) {
            joinGameStr = joinGame;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs even for a non-root instance, so a second launch takes over the reference the
        // static helpers use, although that instance then skips all setup below.
        appActivity = this;
        super.onCreate(savedInstanceState);

        //handle multiple start problem
        if (!isTaskRoot()) {
            // Returning here means SDKs, listeners and the chat window are not set up again for a
            // duplicate instance.
            return;
        }
        // The order matters: adjustKey must be loaded before InitAdJust, and imei and appChannel
        // must be set before initLiveChat copies them into the chat's custom parameters.
        initBuildConfig(this);
        InitAdJust(this);
        getGLSurfaceView().requestFocus();

        // Despite the method name, the value stored is the device's Settings.Secure ANDROID_ID.
        imei = getIMEI(this);
        setPhoneSimInfo();
        // This call also records versionCode, so getAndroidVersionCode returns 0 until it has run.
        this.getKeyHash();//get Facebook signature key hash

        //keep screen lighting
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //translucent status bar, no drawing into the display cutout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }
        // permitAll switches off StrictMode checks for this thread, so disk or network work on the
        // main thread draws no StrictMode penalty. The version test is true on every release newer
        // than API 9.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // If chat setup fails, the error is only logged and startup continues.
        // fullScreenChatWindow may then stay null.
        try {
            initLiveChat();
        } catch (Exception e) {
            Log2.d("LiveChat", "LiveChat init error");
        }
        // The lookup runs on a background thread, so Constant.AD_GoogleADID may still be unset
        // right after onCreate returns.
        determineAdvertisingInfo(appActivity);
        //Get the Google Play install referrer
        referrerClient = InstallReferrerClient.newBuilder(appActivity).build();
        // Only a response of OK reads the referrer and closes the connection. Any other code
        // leaves referrerUrl as "".
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                Log2.d("getInstallData", "getInstallData: responseCode " + responseCode);
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            // If reading the details throws, the stack trace is printed and
                            // referrerUrl keeps its previous value.
                            appActivity.getInstallData();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // The connection is closed once the referrer has been read, because
                        // nothing else uses the client after that.
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    //get user google advertising id
    private void determineAdvertisingInfo(final Context context) {
        // getAdvertisingIdInfo is a blocking call that the library rejects on the main thread, so
        // it runs on the AsyncTask executor.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // When the user limits ad tracking, Constant.AD_GoogleADID is left as it was
                    // and no id is recorded.
                    if (!adInfo.isLimitAdTrackingEnabled()) {//user has not setup limit ad tracking
                        Constant.AD_GoogleADID = adInfo.getId();
                    }
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the four static fields that getPhoneSimInfo joins together; simInfo changes only when
     * a non-empty ISO code is found.
     */
    private void setPhoneSimInfo() {
        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager != null) {
            String countryCode = telManager.getSimCountryIso();
            if (countryCode != null && countryCode.length() > 0) {
                simInfo = countryCode;
            }
        }
        localeString = Locale.getDefault().toString();
        deviceModel = Build.MODEL;
        deviceDEVICE = Build.DEVICE;
        systemVERSION = Build.VERSION.RELEASE;// OS release
    }

    /**
     * Builds a comma-separated summary: SIM country, locale, device-model, then OS release. For
     * example, "in", "en_IN", "devname", "modelname" and "12" give
     * "in,en_IN,devname-modelname,12". Before setPhoneSimInfo runs it returns "N/A,,-,".
     */
    public static String getPhoneSimInfo() {
        return simInfo + "," + localeString + "," + deviceDEVICE + "-" + deviceModel + "," + systemVERSION;
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * Reads the install details from the connected client. Only the referrer string is kept, in
     * referrerUrl, which GetReferrerUrl returns to the game.
     */
    private void getInstallData() throws RemoteException {
        ReferrerDetails response = referrerClient.getInstallReferrer();
        String referrerUrlParameter = response.getInstallReferrer();
        long referrerClickTime = response.getReferrerClickTimestampSeconds();
        long appInstallTime = response.getInstallBeginTimestampSeconds();
        boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
        Log2.d("getInstallData", "getInstallData:referrerUrl *" + referrerUrlParameter);
        referrerUrl = referrerUrlParameter;
    }

    /**
     * Sends a named event to Adjust, and does nothing when adjustKey is empty. Three event names
     * are swapped for tokens from the comma-separated AD_EVENT_TOKEN setting, matched by position.
     * With AD_EVENT_TOKEN "aaa,bbb,ccc", "login_success" is sent as "ccc". Any other name is sent
     * unchanged.
     */
    public static void customEventOnAppsflyer(String eventName) {
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put(eventName, eventName);
        if (!Util.isNullOrEmpty(adjustKey)) {
            String AD_EVENT_TOKEN = Util.getBuildConfig(appActivity.getPackageName(), "AD_EVENT_TOKEN");
            if (!Util.isNullOrEmpty(AD_EVENT_TOKEN)) {
                // Tokens are taken by position: the first for start_hotUpdate_view, the second for
                // hotUpdate_over_loginView and the third for login_success.
                String[] tokens = AD_EVENT_TOKEN.split(",");
                if (eventName.equals("start_hotUpdate_view")) {
                    eventName = tokens[0];
                } else if (eventName.equals("hotUpdate_over_loginView")) {
                    eventName = tokens[1];
                } else if (eventName.equals("login_success")) {
                    eventName = tokens[2];
                }
            }

            Log.d("AdJust", "AdjustEvent:" + eventName);
            AdjustEvent adjustEvent = new AdjustEvent(eventName);
            AdjustAttribution attribution = Adjust.getAttribution();
            Adjust.trackEvent(adjustEvent);
        }
    }

    // Adjust revenue event
    public static void currencyPurchaseAppsflyer(String usePrice) {
        // The price string is parsed with Double.valueOf, so "99.5" is tracked as 99.5 INR. A
        // non-numeric string throws NumberFormatException to the caller.
        if (!Util.isNullOrEmpty(adjustKey)) {
            AdjustEvent adjustEvent = new AdjustEvent("adjust_revenue");
            adjustEvent.setRevenue(Double.valueOf(usePrice), "INR");
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Returns "" when Adjust is off and "null" before any attribution exists. Otherwise it returns
     * "origic" for the Organic tracker and "nonorigc" for any other tracker. These strings are
     * returned exactly as written.
     */
    public static String getAdJustOrganic() {
        if (!Util.isNullOrEmpty(adjustKey)) {
            AdjustAttribution adjustAttribution = Adjust.getAttribution();
            if (adjustAttribution == null) {
                return "null";
            }
            if (adjustAttribution.trackerName.equals("Organic")) return "origic";
            else return "nonorigc";
        } else
            return "";
    }

    /**
     * Returns Adjust's device id, or "" when Adjust is off.
     */
    public static String getAdJustUID() {
        String adid = "";
        if (!Util.isNullOrEmpty(adjustKey)) {
            adid = Adjust.getAdid();
        }
        Log2.d("ADJUST_LOG_TAG", "getAdJustUID: " + adid);
        return adid;
    }

    /**
     * Returns the advertising id only when Adjust is configured. The value is whatever
     * determineAdvertisingInfo stored, and that lookup may not have finished yet.
     */
    public static String getGoodleADID() {
        if (!Util.isNullOrEmpty(adjustKey)) {
            Log2.d("ADJUST_LOG_TAG", "getGoodleADID: " + Constant.AD_GoogleADID);
            return Constant.AD_GoogleADID;
        } else {
            Log2.d("ADJUST_LOG_TAG", "getGoodleADID is null");
            return "";
        }
    }

    // appsFlyer id
    public static String getAppsFlyerUID() {
        // Always returns an empty string.
        return "";
    }

    public static String getAfOrganic() {
        // Always returns an empty string.
        return "";
    }

    public static String getIMEI2() {
        return imei;
    }

    /**
     * Reads ANDROID_ID through the application context. If the first read throws, the catch block
     * repeats the same read, and an exception from that second read reaches the caller.
     */
    public static String getIMEI(Context context) {
        String sid = "";
        try {
            sid = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            sid = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);        }
        return sid;
    }

    /**
     * Looks up this package's signing info and records versionCode. It then logs a Base64 SHA
     * digest of each signature. If the package lookup or the digest algorithm fails, the exception
     * is swallowed and versionCode stays 0.
     */
    public void getKeyHash() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            versionCode = info.versionCode;
            for (Signature signature : info.signatures) {
                MessageDigest m = MessageDigest.getInstance("SHA");
                m.update(signature.toByteArray());
                String keyhash = Base64.encodeToString(m.digest(), Base64.DEFAULT);
                Log2.e("FB", "KeyHash=****    " + keyhash);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e1) {

        }
    }

    public static int getAndroidVersionCode() {
        return versionCode;
    }

    /**
     * Uses the same Adjust path as customEventOnAppsflyer, so the token mapping applies here too.
     */
    public static void customEventOnFirebase(String eventName) {
        customEventOnAppsflyer(eventName);
    }

    /**
     * Prefers the test address. When TEST_ENV_WS_URL is non-null it is returned even if proUrl is
     * set; otherwise proUrl is returned, which may be null before initBuildConfig runs.
     */
    public static String getProUrl() {
        String address = proUrl;
        if (TEST_ENV_WS_URL != null) {
            address = TEST_ENV_WS_URL;
        }
        Log2.i("cocos2d-sdk", "getProUrl:" + address);
        return address;
    }

    public static String getInviteUrl() {
        return inviteUrl;
    }

    public static boolean ShowInputTestUrl() {
        // inputBo is a public static flag that defaults to false until something assigns it.
        Log2.d("cocos2d-sdk", "app.inputBo:" + inputBo);
        return inputBo;
    }

    public static String GetReferrerUrl() {
        return referrerUrl;
    }


    public static String getJoinGameStr() {
        return joinGameStr;
    }

    public static String getAppChannel() {
        // The channel written into the APK's Walle channel block wins. When it is empty or absent,
        // the appChannel value from the build config is returned.
        String channel = WalleChannelReader.get(appActivity,"appChannel");
        if (!Util.isNullOrEmpty(channel)) {
            return channel;
        }
        return appChannel;
    }

    public static String getInviterId(){
        // Same lookup as getAppChannel, but for the inviterId key, with "" when it is absent.
        String inviterId = WalleChannelReader.get(appActivity,"inviterId");
        if (!Util.isNullOrEmpty(inviterId)) {
            return inviterId;
        }
        return "";
    }

    


    //change cocos2dx orientation
    public static void changeOrientationH(boolean isH) {
        // true asks for landscape and false for portrait. The chat listener uses this to switch to
        // portrait while the chat is shown.
        if (isH) {
            appActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log2.d("H>>>>>", "SCREEN_ORIENTATION_LANDSCAPE: ");
        } else {
            appActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log2.d("V>>>>>", "SCREEN_ORIENTATION_LANDSCAPE: ");
        }
    }

    /**
     * From API 21 on, the device counts as 64-bit when it lists any 64-bit ABI. On older releases
     * only the first line of /proc/cpuinfo is checked for "aarch64", and a read error leaves the
     * result false.
     */
    private boolean is64bit() {
        boolean is64bit = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                is64bit = true;
            }
        } else {
            try {
                BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line = reader.readLine();
                is64bit = line.contains("aarch64");
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return is64bit;
    }

    /**
     * Maps the 64-bit check to the ABI directory name used in the unpacked library path.
     */
    private String getAbi() {
        return is64bit() ? "arm64-v8a" : "armeabi-v7a";
    }
    @Override
    protected void onLoadNativeLibraries() {
        try {
            // Only the exact string "true" counts; a missing or different setting loads the
            // library from the APK by name.
            Boolean isCompress = "true".equals(Util.getBuildConfig(getPackageName(), "compressSo"));
            if (!isCompress) {
                System.loadLibrary(Util.encryptMd5(getPackageName()).substring(1, 5));
            } else {
                // The compressed path loads an absolute file:
                // filesDir/<assetsName>/<abi>/lib<name>.so, for example
                // filesDir/game_assets/arm64-v8a/lib1b2c.so. That file must already exist there.
                String libname = "lib" + Util.encryptMd5(getPackageName()).substring(1, 5) + ".so";
                String assetsName = "game_assets";
                // With this flag set, the folder becomes the package name without dots, so
                // com.cydemex.bigwinsner gives comcydemexbigwinsner. A load failure is printed and
                // not rethrown.
                Boolean isReplicaAssetsName = "true".equals(Util.getBuildConfig(getPackageName(), "repliceAssetsName"));
                if (isReplicaAssetsName) {
                    assetsName = getPackageName().replace(".", "");
                }
                System.load(this.getFilesDir() + "/" + assetsName + "/" + getAbi() + "/" + libname);
            }
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            unsatisfiedLinkError.printStackTrace();
        }
    }

    /**
     * Lets native code save a game id through the current activity instance.
     */
    public static void SetAndroidGameId(String serGameId) {
        appActivity.LocalGameId(serGameId);
    }

    public void LocalGameId(String serGameId) {
        SharedPreferences.Editor editor = getSharedPreferences(localGameIdKey, MODE_PRIVATE).edit();
        editor.putString("GAME_ID", serGameId);
        // commit writes synchronously, so a GetGameId call right after this returns the new value.
        editor.commit();
    }

    /**
     * Returns "" when no id was ever saved. initLiveChat builds the chat group from this value, so
     * GAME_ID "42" gives group "group42" and visitor name "42".
     */
    public String GetGameId() {
        SharedPreferences settingsPm = getSharedPreferences(localGameIdKey, MODE_PRIVATE);
        return settingsPm.getString("GAME_ID", "");
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5,6,5,0,16,8);
        return glSurfaceView;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!isTaskRoot()) {//handle multiple start problem
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the chat window, so files picked through onStartFilePickerActivity
        // reach it.
        super.onActivityResult(requestCode, resultCode, data);
        fullScreenChatWindow.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    @Override
    public void onBackPressed() {
        // The chat window gets the back press first; the activity handles it only when there is no
        // chat window or the window returns false.
        if (fullScreenChatWindow == null || !fullScreenChatWindow.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public AssetManager getAssets() {
        // Returns the application's AssetManager when it is available and falls back to the
        // activity's own. getResources below does the same with Resources.
        if (getApplication() != null && getApplication().getAssets() != null) {
            return getApplication().getAssets();
        }
        return super.getAssets();
    }

    @Override
    public Resources getResources() {
        if (getApplication() != null && getApplication().getResources() != null) {
            return getApplication().getResources();
        }
        return super.getResources();
    }

    public static String getAppLogoStr() {
        return appLogoStr;
    }

    private static void initLiveChat(){//online chat
        // The chat receives the device's ANDROID_ID and the build-config channel as custom
        // parameters, so both must be set before this runs.
        HashMap<String, String> data = new HashMap<>();
        data.put("AndroidId", imei);
        data.put("Channel", appChannel);

        // The licence, group and visitor name come from chatId and the stored game id, which is
        // read twice here.
        ChatWindowConfiguration configuration = new ChatWindowConfiguration.Builder()
                .setLicenceNumber(chatId)
                .setGroupId("group"+appActivity.GetGameId())
                .setVisitorName(appActivity.GetGameId())
                .setCustomParams(data)
                .build();

        try {
            // The window is static and created only while it is null, so later calls reuse the
            // first window and ignore the new configuration.
            if (fullScreenChatWindow == null){
                fullScreenChatWindow = ChatWindowUtils.createAndAttachChatWindowInstance(appActivity);
                fullScreenChatWindow.setConfiguration(configuration);
                fullScreenChatWindow.initialize();
                // The events listener is set after initialize.
                fullScreenChatWindow.setEventsListener(new ChatWindowEventsListener() {
                    @Override
                    public void onWindowInitialized() {
                        Log2.d("ChatWindowEventsListener", "WindowInitialized");
                    }

                    @Override
                    public void onNewMessage(NewMessageModel newMessageModel, boolean windowVisible) {
                        // You will receive the new message here
                    }

                    @Override
                    public boolean handleUri(Uri uri) {
                        // You will receive a URI here when visitor opens a link or file
                        return false;
                    }

                    @Override
                    public void onChatWindowVisibilityChanged(boolean show) {
                        // While the chat is visible the screen turns to portrait; when it closes,
                        // the screen returns to landscape.
                        changeOrientationH(!show);
                        Log2.d("ChatWindowEventsListener","onChatWindowVisibilityChanged，show："+show);
                    }

                    @Override
                    public void onStartFilePickerActivity(Intent intent, int requestCode) {
                        // The picker result comes back through onActivityResult, which passes it
                        // to this window.
                        appActivity.startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onRequestAudioPermissions(String[] permissions, int requestCode) {
                        // To send a voice message the permission to record audio needs to be granted
                    }

                    @Override
                    public boolean onError(ChatWindowErrorType errorType, int errorCode, String errorDescription) {
                        Log2.d("ChatWindowEventsListener","onError, errorCode:"+errorCode+"，errorDescription："+errorDescription);
                        // Any chat error forces landscape. Returning false tells the library not
                        // to show its own toast.
                        changeOrientationH(true);
                        // You will receive an error code and a short error description here
                        return false;
                        // Return false if you want to handle the display of errors yourself, e.g. with a Toast
                        // Return true if you want the errors to be automatically displayed as a Toast popup
                    }
                });

            }

        } catch (Exception e) {
            Log2.e("LiveChat","LiveChat createAndAttachChatWindowInstance error",e);
        }
    }

    public static void InitAdJust(Context context){
        // Without an Adjust key the SDK is never started, which is why every other Adjust helper
        // checks adjustKey first.
        if (Util.isNullOrEmpty(adjustKey)) {
            return;
        }
        String environment = "production";
        // Always uses the production environment and logs only warnings and above.
        AdjustConfig config = new AdjustConfig(context, adjustKey, environment);
        Log.d("AdJust", "AdjustToken: " + adjustKey);
        config.setLogLevel(LogLevel.WARN);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d("example", "Attribution callback called!");
                Log.d("example", "Attribution: " + attribution.toString());
            }
        });
        // 转化事件成功时的回调
        config.setOnEventTrackingSucceededListener(
                new OnEventTrackingSucceededListener() {
                    @Override
                    public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                    }
                });
        // 转化事件失败时的回调
        config.setOnEventTrackingFailedListener(
                new OnEventTrackingFailedListener() {
                    @Override
                    public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                    }
                });
        // 上报会话成功时的回调
        config.setOnSessionTrackingSucceededListener(
                new OnSessionTrackingSucceededListener() {
                    @Override
                    public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                        Log.d("example", "Session success callback called!");
                        Log.d("example", "Session success data: " + sessionSuccessResponseData.toString());
                    }
                });
        // 上报会话失败时的回调
        config.setOnSessionTrackingFailedListener(
                new OnSessionTrackingFailedListener() {
                    @Override
                    public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                    }
                });

        // 自定义 deferred deeplink 处理方法
        config.setOnDeeplinkResponseListener(
                new OnDeeplinkResponseListener() {
                    @Override
                    public boolean launchReceivedDeeplink(Uri deeplink) {
                        // 决定该 SDK 是否跳转到 deeplink
                        return true;
                    }
                });
        config.setSendInBackground(true);

        // Clears any session callback and partner parameters set earlier in the process before the
        // SDK starts with this config.
        Adjust.resetSessionCallbackParameters();
        Adjust.resetSessionPartnerParameters();
        // Adjust.onCreate starts the SDK with every listener registered above.
        Adjust.onCreate(config);
    }

    public static void showStartChat(){
        // This runs on the UI thread because it shows a view. It needs initLiveChat to have
        // created fullScreenChatWindow.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fullScreenChatWindow.showChatWindow();
            }
        });
    }


    public static boolean isWheelApk() {
        // Returns true only when the value cached at startup is non-empty and a fresh build-config
        // read gives exactly "true".
        if (!Util.isNullOrEmpty(isWheel)) {
            return "true".equals(Util.getBuildConfig(appActivity.getPackageName(), "isWheel"));
        }
        return false;
    }

    //Whether the build is flagged as a pro package.
    public static boolean isProPackageJava(){
        // A missing value, or anything other than exactly "true", gives false.
        return "true".equals(Util.getBuildConfig(appActivity.getPackageName(), "isProPackage"));
    }

    public static void SharePanel(String title, String url, String msg) {
        // Builds a plain-text ACTION_SEND intent from the subject and message and starts it
        // directly, without a chooser. When no app can handle it, a "not installed!" toast is
        // shown.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                try {
                    T5AAA5D578ED4505A646B2446D46F5B532Activity.appActivity.startActivity(sendIntent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(appActivity, "not installed!", Toast.LENGTH_SHORT).show();
                    anfe.printStackTrace();
                }
            }
        });
    }

    public static void Sharesheet(String title, String url, String msg) {
        // Another entry point that does exactly what SharePanel does.
        SharePanel(title, url, msg);
    }
    
    // share to the app that supports specified package
    public static void ShareToAppByPackageName(final String packageName, final String msg)
    {
        // The intent is limited to the given package, so if that app is missing the catch block
        // shows a toast naming the package.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setPackage(packageName);
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                intent.setType("text/plain");
                // Adds a read-URI grant flag to the intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    T5AAA5D578ED4505A646B2446D46F5B532Activity.appActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(appActivity, packageName+" is not installed!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    public static void JavaCopy(final String str){
        // Writes the string to the system clipboard on the UI thread and shows a toast.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clip = (ClipboardManager)appActivity.getSystemService(CLIPBOARD_SERVICE);
                // The same string is used as both the plain text and the HTML text of the clip,
                // under the label "Lable".
                ClipData textCd = ClipData.newHtmlText("Lable", str,str);
                Toast.makeText(appActivity,"copy success",Toast.LENGTH_SHORT).show();
                clip.setPrimaryClip(textCd);
            }
        });
    }

    //Open a WhatsApp chat, falling back to the wa.me web link
    public static void ChatInWhatsApp(final String content){
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The content is passed as the phone query parameter, and the intent is
                    // limited to the WhatsApp package. If that app is missing, the catch block
                    // below runs.
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone="+ content);
                    Intent sendIntentWs = new Intent(Intent.ACTION_VIEW,uri);
                    sendIntentWs.setPackage("com.whatsapp");
                    T5AAA5D578ED4505A646B2446D46F5B532Activity.appActivity.startActivity(sendIntentWs);
                } catch (Exception e) {
                    Toast.makeText(appActivity,"WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                    String newMobileNum = content.replace("+","");
                    Intent sendIntentWeb = new Intent();
                    sendIntentWeb.setAction(Intent.ACTION_VIEW);
                    sendIntentWeb.setData(Uri.parse("https://wa.me/" + newMobileNum));
                    T5AAA5D578ED4505A646B2446D46F5B532Activity.appActivity.startActivity(sendIntentWeb);
                    e.printStackTrace();
                }
            }
        });
    }

    public static void SendEmail(String title, String content, final String mailSt){
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The address goes into the mailto URI, so only mail apps handle the SENDTO
                // intent.
                Uri uri = Uri.parse("mailto:"+mailSt);
                Intent it = new Intent(Intent.ACTION_SENDTO,uri);
                it.putExtra(Intent.EXTRA_EMAIL, mailSt); // 收件人
                it.putExtra(Intent.EXTRA_SUBJECT, title); // 主题
                it.putExtra(Intent.EXTRA_TEXT, content); // the body
                // The chooser titled "select mail" lets the user pick among the mail apps.
                T5AAA5D578ED4505A646B2446D46F5B532Activity.appActivity.startActivity(Intent.createChooser(it,"select mail"));
            }
        });
    }

}
