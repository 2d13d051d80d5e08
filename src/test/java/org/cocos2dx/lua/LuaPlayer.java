/*
 * The start, not a test: launches AppActivity under Robolectric and plays the Lua engine's part.
 * It reads the file named by -Dcalls, one call a line: the name of a static method of
 * LuaJavaBridge or AppInterface and its arguments, tab-separated. Each call is made on the GL
 * thread, as Lua makes it, and what it returns is printed; the UI thread then runs what the call
 * posted, and the messages pushed to Lua show in the log under the tag "Lua".
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class LuaPlayer {

    @Test
    public void play() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isEmpty())
                continue;
            String[] call = line.split("\t", -1);
            Object result = call(activity, call);
            System.out.println(call[0] + " -> " + (result == null ? "(nothing)" : "\"" + result + "\""));
        }
    }

    /* Makes one call as Lua does: the method's name, then its arguments as text. */
    static Object call(Cocos2dxActivity activity, String... call) throws Exception {
        final Method method = find(call[0]);
        final Object[] args = new Object[call.length - 1];
        for (int i = 0; i < args.length; i++) {
            args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(call[i + 1]) : call[i + 1];
        }
        FutureTask<Object> task = new FutureTask<>(() -> method.invoke(null, args));
        activity.runOnGLThread(task);
        Object result = task.get();
        shadowOf(Looper.getMainLooper()).idle();
        FutureTask<Void> glIdle = new FutureTask<>(() -> null);
        activity.runOnGLThread(glIdle);
        glIdle.get();
        return result;
    }

    private static Method find(String name) {
        for (Class<?> type : new Class<?>[] {LuaJavaBridge.class, AppInterface.class}) {
            for (Method method : type.getMethods()) {
                if (method.getName().equals(name))
                    return method;
            }
        }
        throw new IllegalArgumentException("no static method " + name);
    }
}
