/*
 * Keeps the most recently created activity and its manifest meta-data in static fields, so code
 * with no activity reference can get a Context and read manifest values. Both stay null until
 * onCreate runs.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppActivity extends Activity {

    public static AppActivity app;
    public static Bundle metaData;

    public static Context getContext() {
        return app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        try {
            // The meta-data Bundle is null when the manifest declares none. If the lookup fails,
            // the field keeps whatever value it had before.
            metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
