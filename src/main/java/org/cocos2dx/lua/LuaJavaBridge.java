/*
 * Exposes static entry points that Lua calls into Java, and routes platform SDK requests and
 * device queries to PlatformSDK and YileUtil. callPlatformFunc takes a JSON command, parses it on
 * the calling thread, then dispatches by its "func" field on the UI thread. Results travel back to
 * Lua through pushPlatformFunc on the GL thread, and only once setPlatfromListener has stored a
 * Lua function handle. All methods that need the activity share the static mContext, and most
 * return a default when it is null.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.hl.xyfy.mi.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaJavaBridge {
    private static String                   TAG = "Legend";
    /**
     * Captured once when the class is first loaded; if AppActivity has no context at that moment,
     * every context-dependent method here keeps returning its default.
     */
    private static Cocos2dxActivity         mContext = (Cocos2dxActivity) AppActivity.getContext();
    /**
     * Lua function handle registered by setPlatfromListener; 0 means no listener, so
     * pushPlatformFunc drops messages until one is set.
     */
    private static int platformListener = 0;

    public static void callPlatformFunc(final String message) {
        Log.d(TAG, "---callPlatformFunc--");
        if (null == mContext)
            return;
        try {
            // The JSON must contain a "func" string, otherwise getString throws, the outer catch
            // logs it and nothing is dispatched.
            final JSONObject json = new JSONObject(message);
            final String func = json.getString("func");
            // The parsed json and func are captured as finals so the command runs later on the UI
            // thread, after this method has already returned.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG, "---callPlatformFunc is:--->"+func);
                        // A func value that matches no branch is silently ignored.
                        if (func.equals("login")) {
                            PlatformSDK.loginSDK(mContext);
                        }else if(func.equals("testlogin")){
                            // The account and password fields are passed on as memberId and
                            // createTime; missing keys become empty strings through optString.
                            String memberId = json.optString("account");
                            String createTime = json.optString("password");
                            PlatformSDK.onLogin(memberId, createTime);
                        }else if (func.equals("relogin")) {
                            PlatformSDK.reloginSDK(mContext);

                        }else if (func.equals("showExit")) {
                            PlatformSDK.showExit(mContext,true);

                        } else if (func.equals("pay")) {
                            // The opt getters never throw, so missing keys reach the SDK as "" or
                            // 0 rather than aborting the payment call.
                            String goodsName = json.optString("goodsname");
                            int goodsPrice = json.optInt("goodsprice");
                            int goodsNumber = json.optInt("goodsnumber");
                            String outtradeno = json.optString("outtradeno");
                            String goodsid = json.optString("goodsid");
                            String goodsext = json.optString("goodsext");
                            String rolename = json.optString("roleName");
                            String rolelevel = json.optString("roleLevel");
                            String accountId = json.optString("accountId");
                            String roleId = json.optString("roleid");
                            String zoneId = json.optString("zoneId");
                            PlatformSDK.payForVcoin(mContext,goodsName,goodsPrice,goodsNumber,roleId, rolename, rolelevel, zoneId,accountId,goodsext);

                        }else if (func.equals("submitExtendData")) {
                            try {
                                // Unlike pay, every field here is required: one missing key
                                // throws, is caught just below, and submitExtendData is then not
                                // called at all.
                                String subType = json.getString("subType"); //枚举值
                                String roleId = json.getString("roleId");// 角色ID
                                String roleName = json.getString("roleName");// 角色名称
                                String roleLevel = json.getString("roleLevel");// 角色等级
                                String zoneId = json.getString("zoneId");// 服务器id
                                String zoneName = json.getString("zoneName");// 服务器名称
                                String roleVip = json.getString("roleVip");// VIP等级
                                String guildName = json.getString("guildName");// 工会名称
                                String diamond = json.getString("diamond"); // 钻石数量
                                String createTime = json.getString("createTime"); // 角色创建时间
                                String levelTime = json.getString("levelTime");// 等级提升时间
                                PlatformSDK.submitExtendData(mContext,subType, roleId, roleName, roleLevel, zoneId, zoneName, guildName, diamond, roleVip, createTime, levelTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else if (func.equals("alert")) {
                            // A missing msg or time throws, and the outer catch logs it instead of
                            // showing the alert.
                            String msg = json.getString("msg");
                            int time = json.getInt("time");
                            PlatformSDK.showAlert(mContext, msg,time);
                        }
                    }catch (Exception e) {
                        Log.e(TAG,"出错了");
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            Log.e(TAG,"Json解析错误");
            e.printStackTrace();
        }
    }
    public static void setPlatfromListener(int listener) {
        Log.d(TAG, "----setPlatfromListener---");
        // Stored before initToLua so that any callback the SDK pushes during initialisation
        // already finds a listener.
        platformListener = listener;
        PlatformSDK.initToLua(AppActivity.instance);

    }
    public static void pushPlatformFunc(final String message) {
        if (null == mContext)
            return;
        /* 在GL线程回调Lua监听函数 */
        mContext.runOnGLThread(new Runnable() {
            public void run() {
                // Checked when the runnable executes, not when it is posted, so a listener set in
                // between still receives the message.
                if (platformListener != 0) {
                    Cocos2dxLuaJavaBridge
                            .callLuaFunctionWithString(platformListener, message);
                }
            }
        });
    }

    /* 打开URL */
    public static void openURL(String message) {
        if (null == mContext)
            return;

        YileUtil.openURL(mContext, message);
    }

    public static void showToast(String message, int duration) {
        if (null == mContext)
            return;

        YileUtil.showToast(mContext, message, duration);
    }

    /* 获取信息 */
    public static String getConfigString(String key) {
        if (null == mContext)
            return "";

        // Each key maps to one value source; an unknown key, and "assets_code", whose branch is
        // empty, fall through to the final "".
        if (key.equals("system_code")) {
            return YileUtil.getUUID(mContext);
        }
        else if (key.equals("system_name")) {
            return YileUtil.getSystemName();
        }
        else if(key.equals("platform_name")) {
            return mContext.getString(R.string.platform_name);
        }
        else if(key.equals("platform_tag")) {
            return mContext.getString(R.string.platform_tag);
        }
        else if(key.equals("platform_id")) {
            return mContext.getString(R.string.platform_id);
        }
        else if (key.equals("app_sku")) {
            return mContext.getString(R.string.app_sku);
        }
        else if(key.equals("version")) {
            return YileUtil.getVersion(mContext);
        }
        else if(key.equals("version_code")) {
            // Converted to a String so all answers share one return type.
            return YileUtil.getVersionCode(mContext)+"";
        }
        else if(key.equals("assets_code")) {

        }
        else if(key.equals("battery_level")) {
            BatteryManager batteryManager = (BatteryManager)mContext.getSystemService(Context.BATTERY_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Capacity is a percentage, scaled by 0.01 into a fraction; for example 100
                // percent gives "1.0".
                return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) * 0.01f + "";
            }
            // Below Lollipop the capacity property cannot be read this way, so a fixed "0.0" is
            // returned.
            return "0.0";
        }
        else if(key.equals("device_size")) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // Width comes first, then height, separated by a pipe; a 1080 by 1920 screen yields
            // "1080|1920".
            return metrics.widthPixels + "|" + metrics.heightPixels;
        }
        return "";
    }

    /* 获取网络状态 */
    public static int getNetState() {
        // Returns 0 when there is no context, the same value Lua gets from this method as a plain
        // int.
        if (null == mContext)
            return 0;

        return YileUtil.getNetState(mContext);
    }

    /* 显示网络转圈 */
    public static void showActivityIndicator(String message) {
        if (null == mContext)
            return;

        YileUtil.showActivityIndicator(mContext, message);
    }

    /* 隐藏网络转圈 */
    public static void hideActivityIndicator() {
        if (null == mContext)
            return;

        YileUtil.hideActivityIndicator(mContext);
    }

    /* 获取版本号名称 */
    public static String getVersion() {
        // Returns an empty string rather than null so the Lua side always receives a string.
        if (null == mContext)
            return "";

        return YileUtil.getVersion(mContext);
    }

    /* 获取版本号 */
    public static int getVersionCode() {
        // Returns 0 when there is no context, and otherwise the numeric code from YileUtil.
        if (null == mContext)
            return 0;

        return YileUtil.getVersionCode(mContext);
    }

    /* 重启APP */
    public static void restartApp() {
        if (null == mContext)
            return;

        YileUtil.restartApp(mContext);
    }

    /* 安装APK */
    public static void installApk(String path) {
        if (null == mContext)
            return;

        YileUtil.installApk(mContext, path);
    }

    /* 判断是否存在SDCard */
    public static boolean existSDCard() {
        // No context is needed here, so unlike the other helpers this works even when mContext is
        // null.
        return YileUtil.existSDCard();
    }

    public static String getSDCardPath() {
        // Also independent of mContext; the result comes straight from YileUtil.
        return YileUtil.getSDCardPath();
    }
}
