package cn.galdetix.abase.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

    @Test
    public void logInAndCommunitySurviveRestartAndLogOutClearsTheUser() throws Exception {
        UserBean.DataBean.MemberInfoBean info = new UserBean.DataBean.MemberInfoBean();
        info.setFid("m-1");
        info.setMobile("138****5678");
        UserHelper.login("tk-1", "13812345678", info);
        UserHelper.setCommunity("c-9", "Garden", 3, "hik_vision", "dir-9", "Hangzhou");

        // a restart drops every static value
        UserHelper.token = null;
        UserHelper.account = null;
        Field userInfo = UserHelper.class.getDeclaredField("userInfo");
        userInfo.setAccessible(true);
        userInfo.set(null, null);
        UserHelper.communityCode = null;
        UserHelper.communityName = null;
        UserHelper.communitySponsor = 0;
        UserHelper.doorDeviceManufacturer = null;
        UserHelper.communityDir = null;
        UserHelper.city = null;

        UserHelper.init();
        assertTrue(UserHelper.isLogined());
        assertEquals("tk-1", UserHelper.token);
        assertEquals("13812345678", UserHelper.getAccount());
        assertEquals("m-1", UserHelper.getId());
        assertEquals("138****5678", UserHelper.getUserInfo().getMobile());
        assertTrue(UserHelper.hasCommunity());
        assertEquals("c-9", UserHelper.communityCode);
        assertEquals("Garden", UserHelper.communityName);
        assertEquals(3, UserHelper.communitySponsor);
        assertEquals("hik_vision", UserHelper.doorDeviceManufacturer);
        assertEquals("dir-9", UserHelper.communityDir);
        assertEquals("Hangzhou", UserHelper.city);

        UserHelper.clear();
        UserHelper.init();
        assertFalse(UserHelper.isLogined());
        assertEquals("", UserHelper.getId());
        assertNull(UserHelper.getUserInfo());
        assertEquals("c-9", UserHelper.communityCode);
    }
}
