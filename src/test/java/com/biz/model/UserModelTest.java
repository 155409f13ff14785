/*
 * Checks that a logged-in user survives a process restart. restart drops the UserModel singleton
 * and the token by reflection, so the next getInstance must rebuild both from stored state. It
 * also checks that logging out leaves nothing to restore.
 */
package com.biz.model;

import com.biz.http.ParaConfig;
import com.solbefen.shop.ServerTest;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserModelTest extends ServerTest {

    private static UserModel restart() throws Exception {
        Field f = UserModel.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        // The field is static, so set is called with a null target.
        f.set(null, null);
        ParaConfig.getInstance().Token = null;
        return UserModel.getInstance();
    }

    @Test
    public void keepsUserAndDepotAcrossRestart() throws Exception {
        login();
        String token = ParaConfig.getInstance().Token;
        UserModel model = restart();
        assertTrue(model.isLogin());
        assertEquals("1001", model.getUserId());
        assertEquals("D001", model.getBossEntity().depotCode);
        assertEquals(token, ParaConfig.getInstance().Token);
        assertEquals("王建国", model.getUserEntityLiveData().getValue().getUserName());
        model.loginOut();
        assertFalse(restart().isLogin());
    }
}
