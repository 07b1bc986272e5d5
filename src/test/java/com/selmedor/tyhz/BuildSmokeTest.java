package com.selmedor.tyhz;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import com.selmedor.tyhz.utils.TimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {

    @Test
    public void appResourcesAndCodeLoadOnSdk35() {
        assertEquals(35, Build.VERSION.SDK_INT);
        assertEquals("com.selmedor.tyhz", RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("1时2分5秒", TimeUtils.formatTime(3725));
    }
}
