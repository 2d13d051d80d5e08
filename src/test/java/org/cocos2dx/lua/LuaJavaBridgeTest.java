/*
 * Robolectric tests of LuaJavaBridge as Lua sees it. Every call goes through LuaPlayer.call on the
 * GL thread, and each message the bridge pushes to Lua is read back from the log under the tag
 * "Lua", one JSON object per entry. Before each test the bridge's context is pointed at the new
 * activity and Lua function 7 is set as the listener. The tests cover the platform calls sent
 * through callPlatformFunc (login, pay, role reports, alerts, the exit dialog) and the device and
 * config calls. They check both the returned values and side effects such as dialogs, toasts and
 * started intents.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.norvano.KLSDK;
import com.norvano.model.data.RoleData;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuaJavaBridgeTest {
    private AppActivity activity;

    @Before
    public void startGame() throws Exception {
        activity = Robolectric.setupActivity(AppActivity.class);
        // Each test is a new process: the bridge reads the activity when its class loads.
        ReflectionHelpers.setStaticField(LuaJavaBridge.class, "mContext", activity);
        // Listener 7 is the function id every message in the log is prefixed with. As one test
        // shows, listener 0 stops later messages from reaching the log.
        call("setPlatfromListener", "7");
    }

    private Object call(String... call) throws Exception {
        return LuaPlayer.call(activity, call);
    }

    /** What Lua's function 7 received, in order. */
    private static List<JSONObject> lua() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
            // Each log entry starts with "function 7 <- " before the JSON, and only the text after
            // that prefix is parsed.
            messages.add(new JSONObject(item.msg.substring("function 7 <- ".length())));
        }
        return messages;
    }

    private static JSONObject lastLua() throws Exception {
        return lua().get(lua().size() - 1);
    }

    @Test
    public void theGameStartsAsTheContextOfBothWaysIn() throws Exception {
        assertSame(activity, AppActivity.instance);
        assertSame(activity, Cocos2dxActivity.getContext());
        // The test expects "init" from start-up as the very first message.
        assertEquals("init", lua().get(0).getString("func"));
    }

    @Test
    public void testLoginReachesTheListenerAndListenerZeroDropsMessages() throws Exception {
        call("callPlatformFunc", "{\"func\":\"testlogin\",\"account\":\"u1\",\"password\":\"p1\"}");
        JSONObject login = lastLua();
        assertEquals("login", login.getString("func"));
        // testlogin hands account and password straight through as memberId and createTime.
        assertEquals("u1", login.getString("memberId"));
        assertEquals("p1", login.getString("createTime"));

        call("setPlatfromListener", "0");
        call("callPlatformFunc", "{\"func\":\"testlogin\",\"account\":\"u2\",\"password\":\"p2\"}");
        // After listener 0, the second login is not logged, so only init and the first login
        // remain.
        assertEquals(2, lua().size());
    }

    @Test
    public void sdkLoginAndReloginSignInAsNewGuests() throws Exception {
        call("callPlatformFunc", "{\"func\":\"login\"}");
        JSONObject first = lastLua();
        assertEquals("login", first.getString("func"));
        assertTrue(first.getString("memberId").startsWith("guest_"));
        // createTime is in seconds. The check allows an hour between the SDK's clock and the
        // test's.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - first.getLong("createTime")) < 60 * 60);

        call("callPlatformFunc", "{\"func\":\"relogin\"}");
        JSONObject again = lastLua();
        assertEquals("login", again.getString("func"));
        assertNotEquals(first.getString("memberId"), again.getString("memberId"));
    }

    @Test
    public void payAnswersUnpaidUnlessTheTestPaysWithTheGoods() throws Exception {
        // Only some order fields are given. The answer echoes the order that payForVcoin built,
        // with goodsprice as a number.
        call("callPlatformFunc", "{\"func\":\"pay\",\"goodsname\":\"60 gems\",\"goodsprice\":6,\"goodsnumber\":2,"
                + "\"roleid\":\"r9\",\"zoneId\":\"z2\",\"goodsext\":\"x\"}");
        JSONObject pay = lastLua();
        assertEquals("pay", pay.getString("func"));
        assertEquals("unpaid", pay.getString("result"));
        JSONObject order = pay.getJSONObject("order");
        assertEquals("60 gems", order.getString("goodsname"));
        assertEquals(6, order.getInt("goodsprice"));
        assertEquals("r9", order.getString("roleid"));

        // setPaid makes the next pay report success. It is put back at once, so later calls in
        // this instance see unpaid again.
        KLSDK.getInstance().setPaid(true);
        call("callPlatformFunc", "{\"func\":\"pay\",\"goodsname\":\"60 gems\"}");
        KLSDK.getInstance().setPaid(false);
        assertEquals("paid", lastLua().getString("result"));
    }

    @Test
    public void submitExtendDataReachesTheSdkUnlessAFieldIsMissing() throws Exception {
        String role = "\"subType\":\"levelUp\",\"roleId\":\"r9\",\"roleName\":\"Hero\",\"roleLevel\":\"30\",\"zoneId\":\"z2\","
                + "\"zoneName\":\"S2\",\"roleVip\":\"5\",\"guildName\":\"G\",\"diamond\":\"500\",\"createTime\":\"100\"";
        call("callPlatformFunc", "{\"func\":\"submitExtendData\"," + role + ",\"levelTime\":\"200\"}");
        RoleData data = KLSDK.getInstance().getExtData();
        // levelTime 200 fills the last slot. The report puts balance (500) before vip (5),
        // although the JSON lists roleVip first.
        assertEquals("levelUp|r9|Hero|30|z2|S2|500|5|G|100|200", data.toString());

        call("callPlatformFunc", "{\"func\":\"submitExtendData\"," + role + "}");
        // Without levelTime nothing reaches the SDK, so the stored report is still the very same
        // object.
        assertSame(data, KLSDK.getInstance().getExtData());
    }

    @Test
    public void alertClosesAfterItsTimeAndBadMessagesDoNothing() throws Exception {
        call("callPlatformFunc", "{\"func\":\"alert\",\"msg\":\"Server busy\",\"time\":3}");
        // The main looper runs on fake time. 2900 ms leaves the 3-second alert up, and 100 ms more
        // reaches 3000 ms and dismisses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        call("callPlatformFunc", "{\"func\":\"alert\",\"msg\":\"no time\"}");
        call("callPlatformFunc", "{\"func\":");
        call("callPlatformFunc", "{\"msg\":\"no func\"}");
        // An alert with no time, broken JSON and a call without func each show nothing, so the
        // latest alert is still the first one.
        assertEquals("Server busy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void showExitAsksAndOnlyConfirmEndsTheGame() throws Exception {
        call("callPlatformFunc", "{\"func\":\"showExit\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id("kl_cancel_tv")).performClick();
        // Idling runs the dismissal. Cancel closes the dialog without finishing the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        call("callPlatformFunc", "{\"func\":\"showExit\"}");
        ShadowDialog.getLatestDialog().findViewById(id("kl_submit_tv")).performClick();
        // Submit finishes the activity straight from the click; no idle is needed.
        assertTrue(activity.isFinishing());
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void configStringsAndVersions() throws Exception {
        String systemCode = (String) call("getConfigString", "system_code");
        assertEquals(36, systemCode.length());
        // system_code is the installation UUID: 36 characters, and the same text on a second call.
        assertEquals(systemCode, call("getConfigString", "system_code"));
        assertTrue(((String) call("getConfigString", "system_name")).startsWith("Android "));
        assertEquals("klsdk", call("getConfigString", "platform_name"));
        assertEquals("kl_android", call("getConfigString", "platform_tag"));
        assertEquals("10001", call("getConfigString", "platform_id"));
        assertEquals("com.mx.sslc.dxzh.201", call("getConfigString", "app_sku"));
        assertEquals("2.0.1", call("getConfigString", "version"));
        assertEquals("201", call("getConfigString", "version_code"));
        shadowOf((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
        // A battery capacity of 50 percent comes back as the fraction "0.5".
        assertEquals("0.5", call("getConfigString", "battery_level"));
        // device_size is two numbers joined by "|", as this test environment reports them.
        assertEquals("320|470", call("getConfigString", "device_size"));
        // An unknown key gives an empty string, not null.
        assertEquals("", call("getConfigString", "no_such_key"));
        assertEquals("2.0.1", call("getVersion"));
        // getVersion returns text, while getVersionCode's int result comes back boxed as an
        // Integer through reflection.
        assertEquals(201, call("getVersionCode"));
    }

    @Test
    public void netStateIsZeroWithoutANetwork() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(0, call("getNetState"));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A null active network gives 0, and a connected Wi-Fi network gives 1.
        assertEquals(1, call("getNetState"));
    }

    @Test
    public void toastAndIndicatorShowFromLuasThread() throws Exception {
        // Lua passes every argument as text. LuaPlayer turns it into an int where the bridge
        // method's parameter is an int.
        call("showToast", "Saved", String.valueOf(Toast.LENGTH_LONG));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        call("showActivityIndicator", "Loading");
        Dialog indicator = ShadowProgressDialog.getLatestDialog();
        assertTrue(indicator.isShowing());
        assertEquals("Loading", shadowOf((android.app.ProgressDialog) indicator).getMessage().toString());
        call("hideActivityIndicator");
        // The same dialog that was shown is dismissed. LuaPlayer idles the main looper after each
        // call, so the posted runnables have already run.
        assertFalse(indicator.isShowing());
    }

    @Test
    public void browserRestartAndInstallerAreAsked() throws Exception {
        call("openURL", "https://example.org/news");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/news", browser.getDataString());

        call("restartApp");
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent targets the launcher activity and carries FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        call("installApk", "/sdcard/update.apk");
        Intent install = shadowOf(activity).getNextStartedActivity();
        // A plain path becomes a file URI with three slashes after "file:".
        assertEquals("file:///sdcard/update.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sdCardStateAndPath() throws Exception {
        // The state is set to mounted first, because existSDCard accepts only MEDIA_MOUNTED.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(true, call("existSDCard"));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), call("getSDCardPath"));
    }
}
