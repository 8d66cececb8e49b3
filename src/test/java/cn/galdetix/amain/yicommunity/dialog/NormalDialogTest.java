/*
 * Checks that, with UserHelper cleared, checkLoginAndCommunity on a plain activity returns true
 * and sends the user to LoginActivity.
 */
package cn.galdetix.amain.yicommunity.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.yicommunity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NormalDialogTest {
    @Test
    public void gateOpensLogInForALoggedOutUser() {
        UserHelper.clear();
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertTrue(NormalDialog.getInstance().checkLoginAndCommunity(activity));
        // The shadow records started intents instead of launching them; the next one must target
        // LoginActivity by class name.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
