/*
 * Robolectric tests of the launch path. SplashActivity runs UnzipTask asynchronously; the task
 * unpacks the packed assets and native library under files/game_assets, stores the asset list in
 * files/md5Assets and then starts the game activity. The tests poll while idling the main looper
 * so the task's main-thread steps run, then check the files left behind, the progress dialog, the
 * failure path when assets are missing, and the rewrite of the test-environment manifest.
 */
package com.cydemex.bigwinsner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Looper;

import com.ralmetix.Constant;
import com.ralmetix.MyProgressDialog;
import com.ralmetix.XIOUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The launcher's UnzipTask and the test environment. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;
    private String files;

    /** A launcher whose APK lacks the packed assets. */
    public static class NoAssetsActivity extends SplashActivity {
        /**
         * An AssetManager built this way has no asset paths, so opening the packed assets fails
         * and UnzipTask takes its error path.
         */
        @SuppressWarnings("deprecation")
        private final AssetManager empty = new AssetManager();

        @Override
        public AssetManager getAssets() {
            return empty;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        files = app.getFilesDir().getAbsolutePath();
        // The game activity reads the package signature, so one is installed before any launch
        // reaches it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820001")};
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times 10 ms, about 10 s, idling the main looper each round so posted
        // callbacks can run; on timeout it returns quietly and the caller's assertions fail
        // instead.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Creates the launcher and returns the intent it started once UnzipTask is done. */
    private Intent launch() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The launcher finishes only after it has started the game, so isFinishing marks the end
        // of UnzipTask.
        waitFor(splash::isFinishing);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launchUnpacksAssetsAndLibraryThenOpensGame() throws Exception {
        Intent next = launch();

        assertTrue(new File(files + "/game_assets/assets/manifest_mapping.json").isFile());
        assertTrue(new File(files + "/game_assets/arm64-v8a/libaaa5.so").isFile());
        // The dialog is still the latest one but has been dismissed once unpacking succeeded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(T5AAA5D578ED4505A646B2446D46F5B532Activity.class.getName(), next.getComponent().getClassName());
        // The started intent must be enough to build the game activity.
        assertNotNull(Robolectric.buildActivity(T5AAA5D578ED4505A646B2446D46F5B532Activity.class, next).setup().get());
    }

    @Test
    public void unpackingSkippedOnEqualListAndRedoneOnChangedList() throws Exception {
        // The first launch unpacks and records the list; the extra file is a marker that shows
        // whether the next launch unpacks again.
        launch();
        File extra = new File(files + "/game_assets/assets/extra");
        XIOUtils.write("x", extra.getPath());
        String bundled = XIOUtils.readFileLines(files + "/md5Assets");

        // The stored list equals the bundled one, so unpacking is skipped and the marker survives.
        assertNotNull(launch());
        assertTrue(extra.exists());

        // A different stored list forces a new unpack, which clears the old game_assets (the
        // marker goes) and rewrites the list with the bundled content.
        XIOUtils.write("old list", files + "/md5Assets");
        assertNotNull(launch());
        assertFalse(extra.exists());
        assertTrue(new File(files + "/game_assets/assets/project.manifest").isFile());
        assertEquals(bundled, XIOUtils.readFileLines(files + "/md5Assets"));
    }

    @Test
    public void missingPackedAssetLeavesDialogWithErrorAndNoGame() throws Exception {
        Robolectric.buildActivity(NoAssetsActivity.class).setup();
        // On failure UnzipTask logs "UnzipTask failed" under the cocos2d-sdk tag; the wait ends on
        // that line, since the launcher never finishes on this path.
        waitFor(() -> ShadowLog.getLogsForTag("cocos2d-sdk").stream().anyMatch(log -> log.msg.equals("UnzipTask failed")));

        MyProgressDialog dialog = (MyProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog stays open with an error message and no game activity is started.
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("occurred an exception"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void testEnvironmentPointsManifestsAtItsCdnFromTheOriginals() throws Exception {
        new File(files + "/hotupdate_asset").mkdirs();
        // The seeded manifest shows which copy the rewrite starts from; "test\n" in test_env is
        // read as "test" because readAllLines drops the last line end.
        XIOUtils.write("{}", files + "/hotupdate_asset/project.manifest");
        XIOUtils.write("test\n", files + "/test_env");
        launch();

        JSONObject manifest = new JSONObject(XIOUtils.readFileLines(files + "/test_manifest/project.manifest"));
        // Remote URLs become the environment's CDN base plus "/project.manifest" or
        // "/version.manifest", while originInfo keeps the bundled URLs.
        assertEquals(Constant.cdnUrls.get("test") + "/project.manifest", manifest.getString("remoteManifestUrl"));
        assertEquals(Constant.cdnUrls.get("test") + "/version.manifest", manifest.getString("remoteVersionUrl"));
        assertEquals("https://cdn.example.com/tpassets2/1.0.0/project.manifest",
                manifest.getJSONObject("originInfo").getString("remoteManifestUrl"));
        // The hot-update manifest is overwritten with the same rewritten content.
        assertEquals(manifest.toString(), new JSONObject(XIOUtils.readFileLines(files + "/hotupdate_asset/project.manifest")).toString());

        // Switching to dev rewrites again from the bundled manifest, not from the test one left by
        // the previous launch: the env field becomes "dev" and originInfo still holds the bundled
        // version URL.
        XIOUtils.write("dev", files + "/test_env");
        launch();
        manifest = new JSONObject(XIOUtils.readFileLines(files + "/test_manifest/project.manifest"));
        assertEquals("dev", manifest.getString("env"));
        assertEquals(Constant.cdnUrls.get("dev") + "/project.manifest", manifest.getString("remoteManifestUrl"));
        assertEquals("https://cdn.example.com/tpassets2/1.0.0/version.manifest",
                manifest.getJSONObject("originInfo").getString("remoteVersionUrl"));
    }
}
