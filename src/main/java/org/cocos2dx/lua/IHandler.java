package org.cocos2dx.lua;

/** One message that Lua sends through AppInterface; registered there under its name. */
interface IHandler {
  String handle(AppInterface _app, String _msg, String _params, String _luaCallback) throws Exception;
}
