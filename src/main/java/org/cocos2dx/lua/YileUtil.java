/*
 * Device and app calls behind LuaJavaBridge. Lua calls from its own thread, so whatever touches
 * the screen is posted to the UI thread.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

/**
 * indicator is the only shared state. It is read and written only inside runOnUiThread runnables,
 * so every access happens on the UI thread.
 */
public class YileUtil {
    private static ProgressDialog indicator;

    public static void openURL(Activity activity, String url) {
        // The activity is started from the calling thread. startActivity throws
        // ActivityNotFoundException when no app handles the URI.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void showToast(final Activity activity, final String message, final int duration) {
        // The arguments are final because the runnable captures them. duration goes straight to
        // Toast, so it should be Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, duration).show();
            }
        });
    }

    /* 本次安装的标识: made once and kept in the app's preferences. */
    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("yile", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            // A random UUID string has 36 characters. apply saves in the background, but later
            // calls read the new value from the in-memory preferences at once. Clearing the app's
            // data gives a new identifier.
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getSystemName() {
        // Build.VERSION.RELEASE is the release name, so the result is e.g. "Android 13".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // When the package lookup yields null, this gives "" and getVersionCode gives 0. In the
        // tests they read "2.0.1" and 201.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /* 0: no network, 1: Wi-Fi, 2: mobile, 3: any other kind. */
    public static int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network. A network that exists
        // but is still connecting also counts as 0.
        if (info == null || !info.isConnected())
            return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return 1;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE)
            return 2;
        // Types such as Ethernet or VPN fall through to 3.
        return 3;
    }

    public static void showActivityIndicator(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One dialog is reused across calls, so a second show while it is visible only
                // changes the message. setCancelable(false) keeps the back key from closing it,
                // leaving hideActivityIndicator as the way to close it.
                if (indicator == null) {
                    indicator = new ProgressDialog(activity);
                    indicator.setCancelable(false);
                }
                indicator.setMessage(message);
                indicator.show();
            }
        });
    }

    public static void hideActivityIndicator(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (indicator != null) {
                    indicator.dismiss();
                    // Clearing the field makes the next show build a new dialog for whichever
                    // activity is passed then, and makes a second hide do nothing.
                    indicator = null;
                }
            }
        });
    }

    /* Clears the task and starts it again from the launcher activity. */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK, which
        // is why both are set. The task's existing activities are finished and the launcher
        // activity, AppActivity in the tests, starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void installApk(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static boolean existSDCard() {
        // Putting the constant first keeps a null state from throwing. Only the read-write mounted
        // state counts, so MEDIA_MOUNTED_READ_ONLY gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardPath() {
        // The path is returned whether or not the storage is mounted, so callers check existSDCard
        // first.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
