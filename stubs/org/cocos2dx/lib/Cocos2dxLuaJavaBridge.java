/*
 * Stand-in for the Lua engine's side of the bridge, which no registry serves: instead of calling
 * the Lua function it logs each call, the function id and the value, under the tag "Lua".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Lua", "function " + luaFunctionId + " <- " + value);
        return 0;
    }
}
