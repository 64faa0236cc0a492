/*
 * Runs in the background at start-up to extract password-protected zip archives bundled in the APK
 * assets into the app's files directory, then launches the next screen through reflection.
 * doInBackground reads build flags through Util.getBuildConfig and derives one MD5-based password,
 * then calls unzipAssets and unzipSo. Each of those compares an MD5 listing packaged in the APK
 * with a cached copy in the files directory, and skips extraction when the two match. After asset
 * extraction succeeds, processManifest can point hot-update manifests at a test CDN chosen by
 * files/test_env, and onPostExecute starts the app only when both steps succeeded. The context
 * field is set first in doInBackground, and every helper reads it.
 */
package com.ralmetix;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.LocalFileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async task to unzip assets
 */
public class UnzipTask extends AsyncTask<Context, Integer, Boolean> {
    /**
     * Set from the first execute argument in doInBackground. It must be an Activity, because it is
     * cast for runOnUiThread and is the target of the reflective launch.
     */
    private Context context;
    /**
     * Created on the UI thread only when compressAssets is "true" and null otherwise, which is why
     * each use checks for null.
     */
    MyProgressDialog dialog;

    /**
     * Finds a no-argument method declared on the context's own class and invokes it;
     * getDeclaredMethod does not search superclasses. The method name is built from the first
     * character of the variantKey build field and a hex MD5 of the package name. Any failure is
     * logged and swallowed, so the task then ends without starting anything. Such failures include
     * a null or empty variantKey, where substring throws, or a missing method.
     */
    private void startAppActivity() {
        try {
            Log2.e("cocos2d-sdk", " startAppActivity1 ");
            Class clazz = context.getClass();
            String variantKey = Util.getBuildConfig(context.getPackageName(), "variantKey").substring(0, 1);
            Boolean isEncryptSignKeyBo="true".equals(Util.getBuildConfig(context.getPackageName(), "encryptSignKeyBo"));

            Method m = null;
            if (isEncryptSignKeyBo) {
                // Only characters 4 to 7 of the 32-character digest are used, so the name is
                // "start", then 1 variant character, then 4 hex characters, then "2Activity".
                m = clazz.getDeclaredMethod("start" + variantKey + Util.encryptMd5(context.getPackageName()).replace("-", "").substring(4,8)+"2Activity");
            } else {
                String str = variantKey + Util.encryptMd5(context.getPackageName()).replace("-", "");
                // Here the variant character and the whole 32-character digest are upper-cased
                // together, so the declared method name must use upper-case hex.
                m = clazz.getDeclaredMethod("start" + str.toUpperCase() + "2Activity");
            }

            // Called from onPostExecute's runnable, so the invoked method runs on the UI thread.
            m.invoke(context);
        } catch (Exception e) {
            Log2.e("cocos2d-sdk", "fail to startAppActivity ", e);
        }

    }


    /**
     * Returns true at once when the cached listing equals the packaged one, meaning the last
     * extraction is current. Otherwise it removes the stale listing and the extracted tree, then
     * decrypts the outer archive from assets. Each entry whose name ends in "assets" is copied to
     * a temp file and extracted as an inner zip, and only then is the listing cached. Writing the
     * cache last means an interrupted run is redone on the next launch. IO and interrupt failures
     * set the dialog message and return false.
     */
    private Boolean unzipAssets(String zipPassword) {
        try {
            // Same derivation as in doInBackground: the MD5 of the package name, or of the package
            // name plus a fixed suffix when encryptSignKeyBo is not "true". The hex digest names
            // the asset files.
            String md5PassWord = Util.encryptMd5(("true".equals(Util.getBuildConfig(context.getPackageName(), "encryptSignKeyBo")) ? context.getPackageName() : context.getPackageName() + "ralmetix888"));
            // Characters 1 to 7 of the digest (seven characters) form the asset subdirectory
            // holding both the listing and the archive.
            String parentPath = md5PassWord.substring(1, 8);
            File cacheMD5AssetsFile = new File(context.getFilesDir().getAbsolutePath() + "/md5Assets");

            // A missing listing asset throws IOException, which the catch below turns into false.
            String md5AssetsContent = XIOUtils.readAllLines(context.getAssets().open(parentPath + "/md5Assets" + md5PassWord));

            if (cacheMD5AssetsFile.exists()) {
                String cacheMD5Assets = XIOUtils.readFileLines(cacheMD5AssetsFile.getAbsolutePath());
                // An exact string match is required; any difference forces a full re-extraction.
                if (cacheMD5Assets.equals(md5AssetsContent)) {
                    Log.i("cocos2d-sdk", "assets and cache md5 are same," + md5AssetsContent);
                    return true;
                } else {
                    Log.i("cocos2d-sdk", "assets and cache md5 are different,cacheMD5Assets!=apkMd5Assets," + cacheMD5Assets + "!=" + md5AssetsContent);
                    // The stale listing is deleted before extracting, so a crash mid-extraction
                    // leaves no cache and the next run retries.
                    cacheMD5AssetsFile.delete();
                    Log.i("cocos2d-sdk", "has deleted cacheMD5AssetsFile");
                }
            }

            // Reached when no listing exists, either never written or just deleted, so the old
            // tree is removed and files absent from the new archive don't linger.
            if (!cacheMD5AssetsFile.exists()) {
                // files/<replaceAssetsName()>/assets/ is the same directory getAssetsInputStream
                // reads from when compressAssets is on.
                File cacheAssetsFile = new File(context.getFilesDir().getAbsolutePath() + "/" + replaceAssetsName() + "/assets/");

                if (cacheAssetsFile.exists()) {
                    Log.i("cocos2d-sdk", "start to delete cacheAssetsFile");
                    long currentTime = System.currentTimeMillis();
                    XFileUtils.delete(cacheAssetsFile, true);
                    Log.i("cocos2d-sdk", "has deleted cacheAssetsFile,elapsed mill:" + (System.currentTimeMillis() - currentTime));

                }
            }
            InputStream is = context.getAssets().open(parentPath + "/" + md5PassWord);


            // zip4j's streaming reader decrypts entries with the given password, and
            // try-with-resources also closes the asset stream.
            try (ZipInputStream inputStream = new ZipInputStream(is, zipPassword.toCharArray())) {
                long currentTime = System.currentTimeMillis();
                while (true) {
                    LocalFileHeader localFileHeader = inputStream.getNextEntry();
                    if (localFileHeader == null) break;
                    // Each matching entry is itself a zip. If several entries match, each one
                    // overwrites the same temp file and is extracted in turn.
                    if (localFileHeader.getFileName().endsWith("assets")) {
                        byte[] buffer = new byte[4096];
                        int n = -1;
                        // false truncates the file, so bytes left from an earlier run can't
                        // corrupt the temp archive.
                        try (OutputStream output = new FileOutputStream(context.getFilesDir() + "/assets_temp", false)) {
                            // read returns -1 at the end of the current entry, so only this
                            // entry's bytes are copied.
                            while ((n = inputStream.read(buffer)) != -1) {
                                output.write(buffer, 0, n);
                            }
                        }
                        // Progress goes to onProgressUpdate, which shows nothing.
                        publishProgress(40);
                        Log.i("cocos2d-sdk", "has unzip apkAssetsFile,elapsed mill1:" + (System.currentTimeMillis() - currentTime));

                        // The inner zip is opened without a password.
                        ZipFile newZipFile = new ZipFile(context.getFilesDir() + "/assets_temp");
                        // Extracts under files/<dir>/; getAssetsInputStream later looks in
                        // files/<dir>/assets/, so only entries under an assets/ folder are read
                        // from there.
                        newZipFile.extractAll(context.getFilesDir() + "/" + replaceAssetsName() + "/");
                        // Waits in 150 ms steps while zip4j's progress monitor reports work in
                        // progress; an InterruptedException from sleep lands in the catch below.
                        while (newZipFile.getProgressMonitor().getResult() == ProgressMonitor.Result.WORK_IN_PROGRESS) {
                            Thread.sleep(150);
                        }
                        publishProgress(100);
                        // Re-reads the listing from the APK and stores it, so the next launch's
                        // comparison matches and extraction is skipped.
                        XIOUtils.write(XIOUtils.readAllLines(context.getAssets().open(parentPath + "/md5Assets" + md5PassWord)), cacheMD5AssetsFile.getAbsolutePath());
                        // The temp archive is removed only after success; after a failure it stays
                        // until the next run truncates it.
                        new File(context.getFilesDir() + "/assets_temp").delete();
                        Log.i("cocos2d-sdk", "has unzip apkAssetsFile,elapsed mill2:" + (System.currentTimeMillis() - currentTime));
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // Only IOException and InterruptedException are caught here; runtime exceptions
            // propagate out of doInBackground.
            Log.i("cocos2d-sdk", " unzip apkAssetsFile occurred an exception", e);
            setLoadingMsg(" decompressing apkAssetsFile occurred an exception," + e.getMessage());
            return false;
        }
        // Also true when no entry name ends with "assets"; then nothing is extracted and no
        // listing is cached.
        return true;
    }

    /**
     * On API 21 and later, any supported 64-bit ABI counts as 64-bit. Earlier versions check only
     * the first line of /proc/cpuinfo for "aarch64", and a read error returns false, which selects
     * the 32-bit library.
     */
    private boolean is64bit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0及以上版本
            return Build.SUPPORTED_64_BIT_ABIS.length > 0;
        } else {
            // Android 4.4及以下版本
            try {
                BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line = reader.readLine();
                boolean result = line.contains("aarch64");
                reader.close();
                return result;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Only these two ABI names are produced. The result picks the listing, the archive and the
     * output directory for the native library.
     */
    private String getAbi() {
        if (is64bit())
            return "arm64-v8a";
        else
            return "armeabi-v7a";
    }

    /**
     * With the repliceAssetsName flag "true", this returns the package name with dots removed,
     * e.g. "com.example.app" gives "comexampleapp"; otherwise it returns "game_assets". Both unzip
     * methods and getAssetsInputStream use it as the extraction root.
     */
    private String replaceAssetsName() {
        return "true".equals(Util.getBuildConfig(context.getPackageName(), "repliceAssetsName")) ? context.getPackageName().replace(".", "") : "game_assets";
    }

    /**
     * Uses the same cache-then-extract scheme as unzipAssets, but per ABI, and pulls one library
     * file from the inner zip into files/<dir>/<abi>/. Returns true at once when compressSo is not
     * "true", although doInBackground calls it only when that flag is set.
     */
    private Boolean unzipSo(String zipPassword) {
        try {
            if(!"true".equals(Util.getBuildConfig(context.getPackageName(), "compressSo")))
            {
                return true;
            }

            String md5PassWord = Util.encryptMd5(("true".equals(Util.getBuildConfig(context.getPackageName(), "encryptSignKeyBo")) ? context.getPackageName() : context.getPackageName() + "ralmetix888"));
            String parentPath = md5PassWord.substring(1, 8);
            String abi = getAbi();
            // The cache name includes the ABI, so a change in 32/64-bit selection finds no listing
            // and forces re-extraction.
            File cacheMD5SoFile = new File(context.getFilesDir().getAbsolutePath() + "/md5So" + abi);
            String md5SoContent = XIOUtils.readAllLines(context.getAssets().open(parentPath + "/md5So" + abi + md5PassWord));

            if (cacheMD5SoFile.exists()) {
                String cacheMD5So = XIOUtils.readFileLines(cacheMD5SoFile.getAbsolutePath());
                if (cacheMD5So.equals(md5SoContent)) {
                    Log.i("cocos2d-sdk", "so and cache md5 are same," + md5SoContent);
                    return true;
                } else {
                    Log.i("cocos2d-sdk", "so and cache md5 are different,cacheMD5So!=apkMd5So," + cacheMD5So + "!=" + md5SoContent);
                    cacheMD5SoFile.delete();
                    Log.i("cocos2d-sdk", "has deleted cacheMD5SoFile");
                }
            }

            // "lib" plus characters 1 to 4 of the package-name digest plus ".so" is always 10
            // characters. This digest omits the suffix used for md5PassWord.
            String libCocos2dx = "lib"+ Util.encryptMd5(context.getPackageName()).substring(1,5)+".so";
            if (!cacheMD5SoFile.exists()) {
                // Only the single library file is deleted here, not its directory.
                File cacheSoFile = new File(context.getFilesDir().getAbsolutePath() + "/" + replaceAssetsName() + "/" + abi + "/" + libCocos2dx);

                if (cacheSoFile.exists()) {
                    Log.i("cocos2d-sdk", "start to delete cacheSoFile");
                    long currentTime = System.currentTimeMillis();
                    XFileUtils.delete(cacheSoFile, true);
                    Log.i("cocos2d-sdk", "has deleted cacheSoFile,elapsed mill:" + (System.currentTimeMillis() - currentTime));
                }
            }

            // The archive's asset name is a second MD5, taken over the password digest joined with
            // the ABI, so each ABI has its own archive.
            InputStream is = context.getAssets().open(parentPath + "/" + Util.encryptMd5(md5PassWord + abi));

            try (ZipInputStream inputStream = new ZipInputStream(is, zipPassword.toCharArray())) {
                long currentTime = System.currentTimeMillis();
                while (true) {
                    LocalFileHeader localFileHeader = inputStream.getNextEntry();
                    if (localFileHeader == null) break;
                    if (localFileHeader.getFileName().endsWith("assets")) {
                        byte[] buffer = new byte[4096];
                        int n = -1;
                        try (OutputStream output = new FileOutputStream(context.getFilesDir() + "/so_temp", false)) {
                            while ((n = inputStream.read(buffer)) != -1) {
                                output.write(buffer, 0, n);
                            }
                        }
                        publishProgress(40);
                        Log.i("cocos2d-sdk", "has unzip apkSoFile,elapsed mill1:" + (System.currentTimeMillis() - currentTime));

                        ZipFile newZipFile = new ZipFile(context.getFilesDir() + "/so_temp");
                        // Creates files/<dir>/<abi> before extractFile writes the library into it.
                        new File(context.getFilesDir() + "/"+replaceAssetsName()+"/" + abi + "/" + libCocos2dx).getParentFile().mkdirs();
                        // Extracts only the entry with exactly the library's name; zip4j reports
                        // failures as ZipException, an IOException subclass caught below.
                        newZipFile.extractFile(libCocos2dx, context.getFilesDir() + "/"+replaceAssetsName()+"/" + abi);
                        while (newZipFile.getProgressMonitor().getResult() == ProgressMonitor.Result.WORK_IN_PROGRESS) {
                            Thread.sleep(150);
                        }
                        publishProgress(100);
                        // Unlike the asset path, this caches the listing text already read above.
                        XIOUtils.write(md5SoContent, cacheMD5SoFile.getAbsolutePath());
                        new File(context.getFilesDir() + "/so_temp").delete();
                        Log.i("cocos2d-sdk", "has unzip apkSoFile,elapsed mill2:" + (System.currentTimeMillis() - currentTime));
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            Log.i("cocos2d-sdk", " unzip apkSoFile occurred an exception", e);
            setLoadingMsg(" decompressing apkSoFile occurred an exception," + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Called from the background thread, so the update is posted to the UI thread; with no dialog
     * the message is dropped.
     */
    private void setLoadingMsg(final String str) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // the dialog only exists when assets are compressed
                if (dialog != null) {
                    dialog.setMessage(str);
                }
            }
        });
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (values != null) {
            int length = values.length;
        }
    }

    /**
     * onPostExecute already runs on the UI thread, so runOnUiThread executes the runnable
     * immediately.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        ((Activity) context).runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   // On failure the dialog stays up, showing any error
                                                   // text set by setLoadingMsg.
                                                   if (result) {
                                                       if(dialog!=null) {
                                                           dialog.dismiss();
                                                       }
                                                   }
                                                   // The app is launched only when both extraction
                                                   // steps succeeded; otherwise a warning is logged.
                                                   if (result) {
                                                       startAppActivity();
                                                   } else {
                                                       Log2.w("cocos2d-sdk", "UnzipTask failed");
                                                   }
                                               }
                                           }
        );
    }

    // Do the long-running work in here
    @Override
    protected Boolean doInBackground(Context... params) {
        // params[0] must be the Activity. Every other method reads context, so this assignment has
        // to come first.
        context = params[0];

        Boolean compressAssets = "true".equals(Util.getBuildConfig(context.getPackageName(), "compressAssets"));

        // The dialog is shown asynchronously, so extraction can start before it exists and early
        // messages may be dropped.
        if (compressAssets) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new MyProgressDialog(context);
                    dialog.setTitle("");
                    dialog.show();
                }
            });
        }

        Boolean compressSo ="true".equals(Util.getBuildConfig(context.getPackageName(), "compressSo"));

        // One password serves both encrypted archives.
        String md5PassWord = Util.encryptMd5(("true".equals(Util.getBuildConfig(context.getPackageName(), "encryptSignKeyBo")) ? context.getPackageName() : context.getPackageName() + "ralmetix888"));

        // Defaults to true, so a skipped step counts as success.
        Boolean result1 = true;
        if(compressAssets) {
            result1=unzipAssets(md5PassWord);
        }

        Boolean result2=true;
        if(compressSo)
        {
            result2=unzipSo(md5PassWord);
        }

        // When compressAssets is on, processManifest reads from the extracted tree, so it runs
        // only after that extraction succeeded. Its outcome does not affect the result.
        if(result1)
        {
            processManifest();
        }

        Log.i("cocos2d-sdk", "unz result1:"+result1+",unz result2:"+result2);
        // Success requires both steps, e.g. assets true and so false yields false and no launch.
        return result1 && result2;
    }

    /**
     * Active only when files/test_env exists and holds a key of Constant.cdnUrls. Each manifest
     * listed in manifest_mapping gets its remote URLs pointed at that CDN, with the originals kept
     * under originInfo.
     */
    private void processManifest() {
        String testEnvFile =context.getFilesDir().getAbsolutePath() + "/test_env";
        File f=new File(testEnvFile);
        if(!f.exists())
        {
            return ;
        }
        String env = null;
        try {
            // A read failure leaves env null, which makes the check below return.
            env = XIOUtils.readFileLines(testEnvFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log2.i("cocos2d-sdk", "processManifest env:"+env);

        if(Util.isNullOrEmpty(env) || Constant.cdnUrls.get(env) == null) {
            return;
        }

        String encryptAssets = Util.getBuildConfig(context.getPackageName(), "encryptAssets");
        String encryptAssets2 = Util.getBuildConfig(context.getPackageName(),"encryptAssets2");

        // encryptAssets is on for anything except "false", including a missing (null) field.
        // encryptAssets2 is on only for "true", in any letter case.
        Boolean isEncryptAssets=!"false".equalsIgnoreCase(encryptAssets);
        Boolean isEncryptAssets2="true".equalsIgnoreCase(encryptAssets2);

        Boolean isEncryptSign = "true".equals(Util.getBuildConfig(context.getPackageName(), "encryptSignKeyBo"));

        String assetPrefix = null, manifestFileName = "manifest_mapping.json";
        String password = null, passwordPrefix = null;

        // The password is the third dot-separated part of the package name and the prefix is the
        // second part upper-cased, e.g. "com.example.app" gives "app" and "EXAMPLE". A name with
        // fewer than three parts throws ArrayIndexOutOfBoundsException, which is not caught.
        if (isEncryptSign) {
            String[] parts = context.getPackageName().split("\\.");
            password = parts[2];
            passwordPrefix = parts[1].toUpperCase();
        } else {
            // The password is a 32-character hex MD5 of the package name plus a fixed suffix, and
            // the prefix is the full package name.
            password = Util.encryptMd5(context.getPackageName() + "ralmetix123");
            passwordPrefix = context.getPackageName();
        }

        // The prefix is empty when neither encryption flag is on, leaving nothing to skip or hash.
        assetPrefix = !isEncryptAssets && ! isEncryptAssets2 ? "" : passwordPrefix;

        if (isEncryptAssets || isEncryptAssets2) {
            manifestFileName = changeFileName("manifest_mapping.json", assetPrefix);
        }

        try {
            String json =null;
            // Only encryptAssets triggers XOR decryption; with just encryptAssets2 the name is
            // hashed but the content is read as plain UTF-8.
            if (isEncryptAssets) {
                json = decryptAssetFile(manifestFileName, assetPrefix, password);
            } else {
                json = new String(XIOUtils.toByteArray(getAssetsInputStream(manifestFileName)), StandardCharsets.UTF_8);
            }
            JSONObject manifestMapping=new JSONObject(json);
            // Each value is a manifest path relative to the assets root and is used as is, not
            // passed through changeFileName.
            Iterator keys = manifestMapping.keys();
            while (keys.hasNext()) {
                String key=(String)keys.next();
                String manifestPath=manifestMapping.getString(key);
                if (isEncryptAssets) {
                    json = decryptAssetFile(manifestPath, assetPrefix, password);
                } else {
                    json = new String(XIOUtils.toByteArray(getAssetsInputStream(manifestPath)), StandardCharsets.UTF_8);
                }

                JSONObject jsonObject = new JSONObject(json);
                String oldEnv =null;
                try {
                    // getString throws when "env" is absent, and the empty catch leaves oldEnv
                    // null to mark a manifest never rewritten.
                    oldEnv = jsonObject.getString("env");
                }
                catch (JSONException e){
                }

                // rewrite the manifest only when it has no env yet or a different one
                if(oldEnv==null||!oldEnv.equals(env)) {
                    // When switching environments, the original URLs are first restored from
                    // originInfo, so the rewrite always starts from the real URLs rather than an
                    // earlier CDN's.
                    if(oldEnv!=null&&!oldEnv.equals(env)) {
                        jsonObject.remove("env");
                        JSONObject originInfo = (JSONObject)jsonObject.remove("originInfo");
                        jsonObject.put("remoteManifestUrl", originInfo.get("remoteManifestUrl"));
                        jsonObject.put("remoteVersionUrl", originInfo.get("remoteVersionUrl"));
                    }
                    jsonObject.put("env",env);
                    JSONObject originJsonObject=new JSONObject();
                    String remoteManifestUrl = jsonObject.getString("remoteManifestUrl");
                    String remoteVersionUrl = jsonObject.getString("remoteVersionUrl");
                    originJsonObject.put("remoteManifestUrl", remoteManifestUrl);
                    originJsonObject.put("remoteVersionUrl", remoteVersionUrl);
                    jsonObject.put("originInfo",originJsonObject);
                    String cdn = Constant.cdnUrls.get(env);
                    jsonObject.put("remoteManifestUrl", remoteManifestUrl.replaceAll("^http[s]?://.*?/tpassets2/.*?/",cdn+"/"));
                    jsonObject.put("remoteVersionUrl", remoteVersionUrl.replaceAll("^http[s]?://.*?/tpassets2/.*?/",cdn+"/"));
                    // The rewritten copy goes under files/test_manifest/, and the source manifest
                    // is left untouched.
                    String testManifestFile=context.getFilesDir().getAbsolutePath() + "/test_manifest/"+manifestPath;
                    new File(testManifestFile).getParentFile().mkdirs();

                    String json2=jsonObject.toString(2);
                    // toString escapes "/" as "\/", which is undone here; other escapes stay.
                    json2= json2.replace("\\/","/");

                    XIOUtils.write(json2, testManifestFile);

                    // Check if the path exists
                    String hotupdateManifestFile=context.getFilesDir().getAbsolutePath() + "/hotupdate_asset/"+manifestPath;
                    // The hot-update copy is overwritten only when one already exists, and never
                    // created.
                    if(new File(hotupdateManifestFile).exists()) {
                        XIOUtils.write(json2, hotupdateManifestFile);
                    }
                }

                // Logs the URL even when the manifest already had this env and was left unchanged.
                Log2.i("cocos2d-sdk", "cdn remoteManifestUrl:"+jsonObject.getString("remoteManifestUrl"));
            }
        }
        catch (JSONException | IOException e) {
            // Any JSON or IO error stops the loop, so the remaining manifests are not processed.
            e.printStackTrace();
        }
    }
    /**
     * Hashes key plus prefix and inserts dashes into the digest to get an 8-4-4-4-12 layout,
     * keeping the original extension. E.g. a 32-character digest becomes 36 characters, then
     * ".json" is added.
     */
    public String changeFileName(String key, String passwordPrefix) {
        String ext = getExt(key);
        String md5 = Util.encryptMd5(key+passwordPrefix);
        Integer[] arr = {8, 13, 18, 23};
        // Inserting from 23 down to 8 places each dash to the left of the earlier ones, so the
        // smaller offsets still point into the unchanged digest.
        for (int i = arr.length - 1; i >= 0; i--) {
            int j = arr[i];
            md5 = md5.substring(0, j) + "-" + md5.substring(j);
        }
        return md5+"."+ext;
    }

    /**
     * With no dot, lastIndexOf gives -1 and substring(0) returns the whole name, e.g. "README"
     * gives "README".
     */
    private static String getExt(String fileName) {
        try {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        } catch (StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * The file holds the prefix bytes, which are skipped unchecked, followed by a payload XORed
     * with the password repeated. With a 4-byte password, byte i uses password[i % 4]. IO errors
     * are thrown to the caller.
     */
    private String decryptAssetFile(String fileName, String passwordPrefix, String password) throws IOException {
        try (InputStream inputStream = getAssetsInputStream(fileName)) {
            byte[] fileContent = XIOUtils.toByteArray(inputStream);
            byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
            // The prefix length is counted in UTF-8 bytes, e.g. "EXAMPLE" skips 7 bytes.
            Integer prefixLength = passwordPrefix.getBytes(StandardCharsets.UTF_8).length;
            // A file shorter than the prefix gives a negative size and throws
            // NegativeArraySizeException.
            byte[] decryptedBytes = new byte[fileContent.length - prefixLength];
            System.arraycopy(fileContent, prefixLength, decryptedBytes, 0, decryptedBytes.length);
            for (int i = 0; i < decryptedBytes.length; i++) {
                decryptedBytes[i] ^= passwordBytes[i % passwordBytes.length];
            }
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
    }

    /**
     * Reads from the APK assets unless compressAssets is "true" in any letter case; then it reads
     * from the tree that unzipAssets wrote.
     */
    private InputStream getAssetsInputStream(String fileName) throws IOException {
        if (!"true".equalsIgnoreCase(Util.getBuildConfig(context.getPackageName(), "compressAssets"))) {
            return context.getAssets().open(fileName);
        } else {
            return new FileInputStream(context.getFilesDir().getAbsolutePath() + "/" + replaceAssetsName() + "/assets/" + fileName);
        }
    }
}
