/*
 * Exercises the static Utils helpers under Robolectric and checks their effects through Android
 * shadows: saved files, broadcast and started intents, log lines, vibration time and manifest
 * meta-data. Each test builds an AppActivity before calling Utils, because onCreate fills
 * AppActivity's static fields. getIsRepair edits the package meta-data before starting the
 * activity, because onCreate copies the Bundle only once.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void savePicGallery() throws Exception {
        start();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // A 3x2 PNG written to a temp file. The width and height are checked later to prove that
        // the copy decodes to the same image.
        File shot = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        Utils.savePicGallery(shot.getPath());
        // The copy is expected under DCIM/Camera with the source's file name.
        File saved = new File(camera, shot.getName());
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        // No MediaStore rows are inserted; the scan broadcast is the only notice of the new file.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void openUrl() {
        AppActivity activity = start();
        Utils.openUrl("https://example.com/");
        // The URL must arrive wrapped in a chooser, with the VIEW intent carried as its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/"), view.getData());
    }

    @Test
    public void emitJs() {
        start();
        Utils.emitJs("onPay", "'ok'");
        // The bridge logs under its own tag, so the message shows the script line built from the
        // name and the argument: onPay plus 'ok' gives onPay('ok').
        assertEquals("onPay('ok')", ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").get(0).msg);
    }

    @Test
    public void getSystemVersion() {
        AppActivity activity = start();
        assertEquals("1.0", Utils.getSystemVersion());
        shadowOf(activity.getPackageManager()).removePackage(activity.getPackageName());
        // With the package removed, the version lookup fails and Utils returns this fallback text
        // instead of throwing.
        assertEquals("Version Error", Utils.getSystemVersion());
    }

    @Test
    public void vibrate() {
        AppActivity activity = start();
        Utils.vibrate(300);
        // The shadow records the duration passed to the last vibrate call.
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void getIsRepair() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData.putInt("repair", 1);
        start();
        assertEquals(1, Utils.getIsRepair());
    }
}
