/*
 * The platform calls that Lua makes through LuaJavaBridge. Answers go back as JSON texts through
 * LuaJavaBridge.pushPlatformFunc, whose "func" names the call that they answer.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.norvano.KLSDK;
import com.norvano.model.data.RoleData;
import com.norvano.ui.dialog.KLCommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and the class has no fields. Each answer to Lua is built by pushToLua as
 * one JSON object.
 */
public class PlatformSDK {

    public static void initToLua(AppActivity activity) {
        // The SDK call returns before "init" is pushed, so Lua hears of start-up only after init
        // has run. The bridge tests expect this to be the first message Lua receives.
        KLSDK.getInstance().init(activity);
        pushToLua("init");
    }

    public static void loginSDK(Activity activity) {
        // The login result arrives through the listener, not as a return value. Each callback
        // becomes one "login" message.
        KLSDK.getInstance().login(new KLSDK.LoginListener() {
            @Override
            public void onLogin(String memberId, String loginTime) {
                PlatformSDK.onLogin(memberId, loginTime);
            }
        });
    }

    /**
     * The listener's loginTime is sent under the key createTime, giving e.g.
     * {"func":"login","memberId":"u1","createTime":"p1"}.
     */
    public static void onLogin(String memberId, String createTime) {
        pushToLua("login", "memberId", memberId, "createTime", createTime);
    }

    public static void reloginSDK(Activity activity) {
        // Logout runs first so that the next login starts from a signed-out SDK. The tests see
        // each relogin answer with a different guest memberId.
        KLSDK.getInstance().logout();
        loginSDK(activity);
    }

    /* 退出确认: confirm finishes the activity, cancel only closes the dialog. */
    public static void showExit(final Activity activity, boolean fromGame) {
        // The dialog is added through the activity's fragment manager under the tag "exit". The
        // activity is final because the submit callback captures it.
        KLCommonDialog.Builder()
                .setTitle("提示")
                .setContent("确定要退出游戏吗？")
                .setSubmitText("退出")
                .setCancelText("取消")
                .setDialogClick(new KLCommonDialog.DialogClickListener() {
                    @Override
                    public void onSubmit() {
                        activity.finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show(activity.getFragmentManager(), "exit");
    }

    public static void payForVcoin(Activity activity, String goodsName, int goodsPrice, int goodsNumber, String roleId,
                                   String roleName, String roleLevel, String zoneId, String accountId, String goodsExt) {
        // Keys are written as they stand, some lower case and some camelCase. goodsprice and
        // goodsnumber go in as JSON numbers and the rest as strings.
        JSONObject order = new JSONObject();
        try {
            order.put("goodsname", goodsName);
            order.put("goodsprice", goodsPrice);
            order.put("goodsnumber", goodsNumber);
            order.put("roleid", roleId);
            order.put("roleName", roleName);
            order.put("roleLevel", roleLevel);
            order.put("zoneId", zoneId);
            order.put("accountId", accountId);
            order.put("goodsext", goodsExt);
            // The same order object goes back to Lua under "order", beside "paid" or "unpaid" from
            // pay's boolean. A JSONException skips both the payment and the answer, so Lua then
            // hears nothing.
            boolean paid = KLSDK.getInstance().pay(activity, order);
            pushToLua("pay", "result", paid ? "paid" : "unpaid", "order", order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void submitExtendData(Activity activity, String subType, String roleId, String roleName, String roleLevel,
                                        String zoneId, String zoneName, String guildName, String diamond, String roleVip,
                                        String createTime, String levelTime) {
        // Parameter names differ from the setters: subType becomes the scene, guildName the party
        // and diamond the balance. In the joined report, balance also comes before vip.
        RoleData data = new RoleData();
        data.setScene_Id(subType);
        data.setRoleid(roleId);
        data.setRolename(roleName);
        data.setRolelevel(roleLevel);
        data.setZoneid(zoneId);
        data.setZonename(zoneName);
        data.setPartyname(guildName);
        data.setBalance(diamond);
        data.setVip(roleVip);
        data.setRolectime(createTime);
        data.setRolelevelmtime(levelTime);
        KLSDK.getInstance().setExtData(activity, data);
    }

    /* The alert closes by itself after time seconds. */
    public static void showAlert(Activity activity, String msg, int time) {
        // show() both builds and displays the dialog, so the reference it returns is the one to
        // dismiss. The delay is in milliseconds: time 3 gives 3000. The 1000L makes the product a
        // long, so a large time cannot overflow int.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(msg).show();
        // The dismissal is posted to the main looper whatever thread calls this method.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, time * 1000L);
    }

    /* Sends Lua {"func":func} with the given keys and values, in pairs. */
    private static void pushToLua(String func, Object... keysAndValues) {
        try {
            JSONObject json = new JSONObject().put("func", func);
            // Keys sit at even indexes and each value at the next odd index. For ("pay", "result",
            // "paid", "order", order) the loop runs for i = 0 and i = 2. An odd count makes
            // keysAndValues[i + 1] throw ArrayIndexOutOfBoundsException, and a key that is not a
            // String throws ClassCastException.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            // The text is pushed only after every pair has been put. A JSONException drops the
            // whole message rather than sending part of it.
            LuaJavaBridge.pushPlatformFunc(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
