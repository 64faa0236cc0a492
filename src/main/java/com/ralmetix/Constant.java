/*
 * Process-wide settings shared by the game activity and UnzipTask: a mutable static ad id that
 * tests reset between runs, and a CDN map that the static block fills once when the class first
 * loads.
 */
package com.ralmetix;

import java.util.HashMap;
import java.util.Map;

public class Constant {
    /**
     * The Google advertising id; "" until the game activity's fetch sets it.
     */
    public static String AD_GoogleADID = "";

    /**
     * The CDN base URL of each test environment, keyed by the name that files/test_env holds.
     * UnzipTask.processManifest points the manifests' remote URLs at base + "/".
     */
    public static final Map<String, String> cdnUrls = new HashMap<>();

    static {
        cdnUrls.put("dev", "https://dev-cdn.example.com/tpassets2/dev");
        cdnUrls.put("test", "https://test-cdn.example.com/tpassets2/test");
    }
}
