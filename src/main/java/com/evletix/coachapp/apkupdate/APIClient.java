/*
 * Checks a remote endpoint for a newer APK and, when told to, downloads it and starts its
 * installation. getUpdateInfo sends the current version code, reads the JSON reply with
 * readToString and turns it into an UpdateInfo with parseJson. The install flow needs
 * createApkFile first, because it sets the static apkFile that downloadApk writes into and
 * installApk opens. downloadApk streams into that file, reports progress to a ProgressBar and to
 * SplashActivity.uiHandler, and stops early when SplashActivity.cancelDownLoad is set. installApk
 * passes the file to the system installer through a FileProvider URI on Android 7.0 and later, and
 * through a file URI below that.
 */
package com.evletix.coachapp.apkupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evletix.coachapp.SplashActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class APIClient {

    /**
     * Shared by createApkFile, downloadApk and installApk, and null until createApkFile runs, so
     * the other two depend on that call coming first.
     */
    private static File apkFile;

    public static UpdateInfo getUpdateInfo(Context context) throws Exception {

        // Example: with version code 12 the query string is
        // versionCode=12&requestType=android&venueName=WAYD.
        URL url = new URL("https://api.coach-update.example/coach/api-member/send?versionCode=" + APKVersionCodeUtils.getVersionCode
                (context) + "&requestType=android&venueName=WAYD");
        Log.e("请求路径----------", url.toString());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The connect attempt fails after 3 s and each read after 2 s, and the resulting
        // exceptions propagate to the caller.
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(2000);
        conn.setDoInput(true);
        conn.connect();
        // Any status other than 200 becomes a RuntimeException, so callers see failure only as an
        // exception and never as a null result.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream is = conn.getInputStream();
            String jsonString = readToString(is);
            UpdateInfo info = parseJson(jsonString);
            conn.disconnect();
            return info;
        } else {
            conn.disconnect();
            throw new RuntimeException("没能正常得到数据!");
        }
    }

    private static UpdateInfo parseJson(String jsonString) throws Exception {
        JSONObject jObject = new JSONObject(jsonString);
        // The opt calls never throw on missing keys and absent booleans read as false, so a reply
        // of {"update":true} gives update true and the other two flags false.
        boolean update = jObject.optBoolean("update");
        boolean isMustUpdate = jObject.optBoolean("isMustUpdate");
        boolean file = jObject.optBoolean("file");
        String apkUrl = jObject.optString("url");

        UpdateInfo info = new UpdateInfo();
        info.setMustUpdate(isMustUpdate);
        info.setUpdate(update);
        info.setFile(file);
        info.setApkUrl(apkUrl);
        return info;
    }


    private static String readToString(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        // Copies 1 KB chunks until read reports end of stream, and toString decodes the bytes with
        // the platform default charset.
        while ((len = is.read(buffer)) > 0) {
            baos.write(buffer, 0, len);
        }
        baos.close();
        is.close();
        return baos.toString();
    }

    /**
     * 下载apk文件
     */
    public static void downloadApk(String apkUrl, ProgressBar pd, TextView tvProgress) throws Exception {

        URL url = new URL(apkUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(3000);
        // The read timeout is 10 s here, against 2 s for the update check, and it bounds each
        // stall in the file transfer.
        conn.setReadTimeout(10000);
        conn.setDoInput(true);
        conn.connect();
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // The server's Content-Length sets the bar's maximum, so incrementProgressBy fills it
            // byte by byte.
            pd.setMax(conn.getContentLength());
            FileOutputStream fos = new FileOutputStream(apkFile);
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            int len = -1;
            int count = 0;
            byte[] buffer = new byte[2048];

            try {
                // The read happens before the cancel flag is checked, so on cancel the chunk just
                // read is not written and the partial file stays on disk.
                while ((len = bis.read(buffer)) != -1 && (!SplashActivity.cancelDownLoad)) {
                    fos.write(buffer, 0, len);
                    pd.incrementProgressBy(len);
                    count += len;
                    // Progress text goes through SplashActivity.uiHandler: obj holds the TextView,
                    // arg1 the bytes so far and arg2 the total, e.g. 4096 of 1048576 after two
                    // full chunks.
                    Message msg = new Message();
                    msg.obj = tvProgress;
                    msg.arg1 = count;
                    msg.arg2 = conn.getContentLength();
                    SplashActivity.uiHandler.sendMessage(msg);
                }
            } finally {
                fos.close();
                is.close();
                bis.close();
                conn.disconnect();
            }
        } else {
            throw new RuntimeException("没能正常得到数据!");
        }
    }

    /**
     * 创建文件路径
     */
    public static void createApkFile(Context mContext) {
        // 获得内部存储目录: no other app can replace the apk there before it is installed
        File filePath = mContext.getFilesDir();
        apkFile = new File(filePath, "ilovesports.apk");
        // A file left from an earlier run is deleted, otherwise an empty one is created; either
        // way the FileOutputStream in downloadApk creates or truncates it again.
        if (apkFile.exists()) {
            // 删除文件
            apkFile.delete();
        } else {
            try {
                apkFile.createNewFile();
            } catch (IOException e) {
                // A failed createNewFile is only printed, and apkFile is still set.
                e.printStackTrace();
            }
        }
    }

    /**
     * 安装下载好的apk文件
     */
    public static void installApk(final Activity context) {
        // Does nothing if the file is missing, and any error while building or starting the intent
        // is only printed.
        if (apkFile.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                    // The authority must match the FileProvider declared in the manifest,
                    // otherwise getUriForFile throws and the catch below swallows it.
                    data = FileProvider.getUriForFile(
                            // 参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3 共享的文件
                            context, "com.evletix.gorillafinger.fileprovider", apkFile);

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权
                } else {
                    apkFile.setReadable(true, false); // 安装器可读, 其他应用仍不可写
                    data = Uri.fromFile(apkFile);
                }
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
