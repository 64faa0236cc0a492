/*
 * A runnable walkthrough rather than an assertion test: it starts the app as a device would, three
 * times (first start, second start with files already unpacked, then with test_env set to test)
 * and prints what each launch logs, which files it leaves and whether the game activity starts
 * from the launcher's intent. Afterwards it prints the rewritten test manifest and some of the
 * game activity's static answers.
 */
package com.cydemex.bigwinsner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.ralmetix.XFileUtils;
import com.ralmetix.XIOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Starts the app under Robolectric as Android would: the launcher, its UnzipTask, then the game
 * activity from the intent the launcher started. Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File files = app.getFilesDir();
        // An installed APK is signed: the game activity reads its signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820001")};
        // Launches share one files directory, so each launch sees what the previous one left.
        launch(app, "First start");
        launch(app, "Second start");
        XIOUtils.write("test\n", files + "/test_env");
        launch(app, "Start with files/test_env = test");
        System.out.println(XIOUtils.readFileLines(files + "/test_manifest/project.manifest"));
        System.out.println("getProUrl: " + T5AAA5D578ED4505A646B2446D46F5B532Activity.getProUrl());
        System.out.println("getAppChannel: " + T5AAA5D578ED4505A646B2446D46F5B532Activity.getAppChannel());
        System.out.println("getPhoneSimInfo: " + T5AAA5D578ED4505A646B2446D46F5B532Activity.getPhoneSimInfo());
        System.out.println("isWheelApk: " + T5AAA5D578ED4505A646B2446D46F5B532Activity.isWheelApk());
    }

    private static void launch(Application app, String title) throws InterruptedException {
        System.out.println("== " + title);
        // The log is cleared so that only this launch's lines are printed.
        ShadowLog.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Waits up to 200 times 25 ms, about 5 s, idling the main looper so UnzipTask's posted
        // steps and the launcher's startActivity can run.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2d-sdk")) {
            // getBuildConfig lines are left out to keep the output short.
            if (!item.msg.contains("getBuildConfig")) {
                System.out.println("log: " + item.msg);
            }
        }
        for (File file : XFileUtils.listAllFiles(app.getFilesDir())) {
            // Paths are printed relative to the files directory; the + 1 drops the separator.
            System.out.println("file: " + file.getPath().substring(app.getFilesDir().getPath().length() + 1));
        }
        // A failed or slow UnzipTask leaves no intent, so the game activity is not built.
        if (next == null) {
            System.out.println("The launcher started no activity.");
            return;
        }
        T5AAA5D578ED4505A646B2446D46F5B532Activity game =
                Robolectric.buildActivity(T5AAA5D578ED4505A646B2446D46F5B532Activity.class, next).setup().get();
        System.out.println("started " + game.getClass().getSimpleName());
    }
}
