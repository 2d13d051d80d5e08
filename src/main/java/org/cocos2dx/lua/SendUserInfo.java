/*
 * Turns a JSON role report from the script layer into a RoleData and hands it to KLSDK.setExtData
 * on the UI thread.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.norvano.KLSDK;
import com.norvano.model.data.RoleData;

import org.json.JSONException;
import org.json.JSONObject;

class SendUserInfo implements IHandler {

  @Override
  public String handle(final AppInterface _app, String _msg, final String _params, final String _luaCallback) throws Exception {
    // The work is posted to the UI thread, so handle returns the empty string at once. This
    // happens before the report is built or sent, and no outcome reaches the caller.
    _app._activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AppActivity _appActivity = (AppActivity) AppInterface.getActivity();
        try {
          JSONObject json_obj = new JSONObject(_params);
          Log.e("json_obj_SendUserInfo=", json_obj.toString());
          RoleData data = new RoleData();
          // data_type "1", "0" and "2" select createRole, enterServer and levelUp. Any other value
          // leaves the scene id unset, and the rest is still sent.
          if (json_obj.getString("data_type").equals("1")) {
            //创建角色
            data.setScene_Id("createRole");
          }
          if (json_obj.getString("data_type").equals("0")) {
            //进入服务器
            data.setScene_Id("enterServer");
          }
          if (json_obj.getString("data_type").equals("2")) {
            //升级
            data.setScene_Id("levelUp");
          }
          // Each getString throws JSONException when its key is missing. The catch then prints the
          // trace and nothing reaches the SDK.
          data.setRoleid(json_obj.getString("role_id"));//设置角色Id
          data.setRolename(json_obj.getString("role_name"));
          data.setRolelevel(json_obj.getString("role_level"));
          data.setZoneid(json_obj.getString("zone_id"));//设置区服Id
          data.setZonename(json_obj.getString("server_name"));
          data.setBalance(json_obj.getString("money_yb"));//设置元宝
          data.setVip(json_obj.getString("vip_level"));
          data.setPartyname(json_obj.getString("party_name"));
          data.setRolectime(json_obj.getString("role_createtime"));
          // The level-change time is the current time in whole seconds, e.g. 1234567 ms becomes
          // 1234.
          data.setRolelevelmtime(String.valueOf(System.currentTimeMillis() / 1000));
          KLSDK.getInstance().setExtData(_appActivity, data);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
    return "";
  }
}
