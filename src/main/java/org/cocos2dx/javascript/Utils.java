/*
 * Static helpers that reach Android features from the game: saving an image to the camera folder,
 * opening a URL chooser, evaluating JavaScript in the engine, reading the app version and a
 * meta-data flag, and vibrating. Every method goes through the AppActivity instance, either
 * through the field captured at class load or through AppActivity.app read on each call. openUrl
 * and emitJs post their work to the UI thread; the other methods run on the caller's thread.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Utils {

    /**
     * Set once when the class first loads, so it keeps whatever AppActivity.app held at that
     * moment; only getSystemVersion reads it.
     */
    private static AppActivity appActivity;

    static {
        appActivity = AppActivity.app;
    }

    public static void savePicGallery(String fileName) {
        Log.e("wenzhang", "savePicGallery1");
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);

        String folderName = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        String picName = null;
        File file = null;
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            // The target name is the last path segment, so "/data/tmp/shot.png" becomes
            // DCIM/Camera/shot.png.
            String[] cut = fileName.split("/");
            String name = cut[cut.length - 1];
            file = new File(folderName, name);
            picName = file.toString();
            fos = new FileOutputStream(picName);

            /**
             * 压缩加转化
             */
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);

            Log.e("wenzhang", "savePicGallery2");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    Log.e("wenzhang", "savePicGallery3");
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //相册: only when the file could not be written, so the gallery gets one copy
        if (!saved) {
            MediaStore.Images.Media.insertImage(AppActivity.getContext().getContentResolver(), bitmap, picName, null);
            return;
        }

        // After a successful write, this broadcast asks the media scanner to index the new file so
        // it appears in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        Uri uri = Uri.fromFile(file);

        intent.setData(uri);

        AppActivity.getContext().sendBroadcast(intent);

        Log.e("wenzhang", "savePicGallery4");

    }

    public static void openUrl(final String url) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                Log.e("ad", "__NgadCall : " + url);
                String title = "请选择浏览器";
                // The chooser lets the user pick which app handles the VIEW intent for the URL.
                Intent chooser = Intent.createChooser(intent, title);
                AppActivity.app.startActivity(chooser);
            }
        });
    }

    //主動調用js的function
    public static void emitJs(final String method, final String data) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("naga", method + "(" + data + ")");
                // The data string is spliced in verbatim, so string arguments must carry their own
                // quotes: method "onPay" with data "'ok'" evaluates onPay('ok').
                Cocos2dxJavascriptJavaBridge.evalString(method + "(" + data + ")");
            }
        });
    }

    public static String getSystemVersion() {
        PackageManager manager = appActivity.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(appActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "Version Error";
        }
        // This is the app's versionName from its package info, not the Android OS version.
        return info.versionName;
    }

    public static void vibrate(int time){
        Vibrator vibrator = (Vibrator) AppActivity.app.getSystemService(Context.VIBRATOR_SERVICE);
        // The time is in milliseconds.
        vibrator.vibrate(time);
    }

    public static int getIsRepair() {
        // Bundle.getInt returns 0 when the "repair" key is absent.
        return AppActivity.metaData.getInt("repair");
    }
}
