package com.tpeentcash.bigwinsner;

/**
 * The build settings that com.ralmetix.Util.getBuildConfig reads: each field is named "a" plus
 * the MD5 hex of the application id and the setting's name, which the comment beside it gives.
 */
public final class BuildConfig {
    public static final String a81409b77ee9545853d2ea29b412c4631 = "T"; // variantKey
    public static final String aedaa91c2cc2dbe128238ba7c100b16f7 = "true"; // compressAssets
    public static final String ab1ea83a72de3eeb7b7b42789f035dadd = "true"; // compressSo
    public static final String adb2f1f87c71d54091de8377d1356c0e9 = "false"; // encryptAssets
    public static final String a92afb11f7475586e37e1412a3097e198 = "wss://game.example.com/ws"; // proUrl
    public static final String a2962b9d47632b32cc85f4c98b93a0cbc = "https://invite.example.com/"; // inviteUrl
    public static final String ab78d234f4b8e3e76bfeca74c02ef07bf = "YOUR_APP_CHANNEL"; // appChannel
    public static final String adc4166093c30df071b9a8ca9e49825bc = "YOUR_APP_LOGO"; // APP_LOGO_STR
    public static final String adb30781b39a2051ea44e44e8256407cf = "true"; // isWheel
    public static final String a25b9959b5017c317671df95a7570d3f1 = "false"; // isProPackage
    public static final String a8417cd9f7d17d8816dc1180805d3cbd1 = "YOUR_JOIN_GAME_STR"; // joinGame
    public static final String a109d845a5401ab0a4d5a01c21d12b83a = "YOUR_ADJUST_APP_TOKEN"; // AD_JUST_KEY
    public static final String acfa3a2c76a619c3da67d4c0450bbc705 = "YOUR_EVENT_TOKEN_0,YOUR_EVENT_TOKEN_1,YOUR_EVENT_TOKEN_2"; // AD_EVENT_TOKEN
}
