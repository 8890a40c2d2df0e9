/*
 * Starts Crashlytics through Fabric at process start and keeps the application context in a static
 * field read through getmContext.
 */
package com.brivevio.mazbox;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MazBoxApplication extends Application {

    private static MazBoxApplication mInstance;
    private static Context mContext;

    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context mContext) {
        MazBoxApplication.mContext = mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Until this runs, getmContext returns null unless setmContext was called first.
        setmContext(getApplicationContext());
        mInstance = this;
    }

}
