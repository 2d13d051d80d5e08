/*
 * Robolectric tests of the SendUserInfo message, sent through AppInterface.sendMessage the way Lua
 * sends it, via LuaPlayer.call on the GL thread. They check that a JSON role report reaches KLSDK
 * as RoleData and that data_type picks the scene name. They also check that a report missing a
 * key, or a message name with no handler, returns "" and leaves the last stored report in place.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;

import com.norvano.KLSDK;
import com.norvano.model.data.RoleData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInterfaceTest {
    /**
     * These are the shared role fields, spliced between data_type and role_createtime to make each
     * JSON object. role_createtime is kept out so that one test can leave it off.
     */
    private static final String ROLE = "\"role_id\":\"r9\",\"role_name\":\"Hero\",\"role_level\":\"30\",\"zone_id\":\"z2\","
            + "\"server_name\":\"S2\",\"money_yb\":\"500\",\"vip_level\":\"5\",\"party_name\":\"G\"";
    private AppActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    private Object sendUserInfo(String params) throws Exception {
        // The last argument is the Lua callback, passed as the text "3" like every other argument.
        return LuaPlayer.call(activity, "sendMessage", "SendUserInfo", params, "3");
    }

    @Test
    public void roleReportReachesTheSdk() throws Exception {
        // Time is read in whole seconds before the call. The level time the handler stamps must
        // then fall between this value and a second read taken after the call.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("", sendUserInfo("{\"data_type\":\"1\"," + ROLE + ",\"role_createtime\":\"100\"}"));
        RoleData data = KLSDK.getInstance().getExtData();
        // data_type "1" gives the scene createRole, and role_createtime 100 fills the create-time
        // slot just before the level time.
        assertTrue(data.toString().startsWith("createRole|r9|Hero|30|z2|S2|500|5|G|100|"));
        long levelTime = Long.parseLong(data.toString().substring(data.toString().lastIndexOf('|') + 1));
        assertTrue(levelTime >= now && levelTime <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void dataTypeChoosesTheScene() throws Exception {
        // data_type "0" gives enterServer, and "2" gives levelUp.
        sendUserInfo("{\"data_type\":\"0\"," + ROLE + ",\"role_createtime\":\"100\"}");
        assertTrue(KLSDK.getInstance().getExtData().toString().startsWith("enterServer|"));
        sendUserInfo("{\"data_type\":\"2\"," + ROLE + ",\"role_createtime\":\"100\"}");
        assertTrue(KLSDK.getInstance().getExtData().toString().startsWith("levelUp|"));
    }

    @Test
    public void aMissingKeyOrAnUnknownNameSendsNothing() throws Exception {
        sendUserInfo("{\"data_type\":\"0\"," + ROLE + ",\"role_createtime\":\"100\"}");
        RoleData before = KLSDK.getInstance().getExtData();
        assertEquals("", sendUserInfo("{\"data_type\":\"1\"," + ROLE + "}"));
        assertEquals("", LuaPlayer.call(activity, "sendMessage", "NoSuchMessage", "{}", "3"));
        // assertSame checks for the very same object, proving that neither failing call replaced
        // the stored report.
        assertSame(before, KLSDK.getInstance().getExtData());
    }
}
