/*
 * Opens PreviewActivity the way its callers pass pictures: a string list under "picsList" inside a
 * Bundle extra "pics", plus a "position" extra. It then checks that the pager and the index label
 * both start at that picture.
 */
package cn.galdetix.acommon.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.galdetix.amain.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    @Test
    public void opensAtTheGivenImage() {
        Bundle pics = new Bundle();
        pics.putStringArrayList("picsList", new ArrayList<>(Arrays.asList("https://img.example/1.jpg", "https://img.example/2.jpg", "https://img.example/3.jpg")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("pics", pics).putExtra("position", 1);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_preview)).getCurrentItem());
        // The position is zero-based and the label one-based, so position 1 of three pictures
        // reads 2/3.
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.tv_preview_index)).getText().toString());
    }
}
