package cn.galdetix.amain.yicommunity;

import static org.junit.Assert.assertSame;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galdetix.abase.BaseApp;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void appStartsAndHoldsItsContext() {
        assertSame(RuntimeEnvironment.getApplication(), BaseApp.mContext);
    }
}
