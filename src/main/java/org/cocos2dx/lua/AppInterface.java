/*
 * Lua's way in for named messages: sendMessage finds the IHandler registered under the message's
 * name and returns what it answers.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppInterface {
  private static final Map<String, IHandler> handlers = new HashMap<String, IHandler>();
  private static AppInterface instance;
  final Activity _activity;

  static {
    handlers.put("SendUserInfo", new SendUserInfo());
  }

  AppInterface(Activity activity) {
    _activity = activity;
    instance = this;
  }

  public static Activity getActivity() {
    return instance._activity;
  }

  /* A name with no handler, or a handler that fails, gives "". */
  public static String sendMessage(String msg, String params, String luaCallback) {
    IHandler handler = handlers.get(msg);
    if (handler == null)
      return "";
    try {
      return handler.handle(instance, msg, params, luaCallback);
    } catch (Exception e) {
      Log.e("AppInterface", msg, e);
      return "";
    }
  }
}
