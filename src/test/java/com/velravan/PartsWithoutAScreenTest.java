/*
 * Tests two helpers on their own: a popup built with outside touch turned on must report it, and
 * MD5Util must turn a string into a lowercase hex digest.
 */
package com.velravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velravan.popupwindow.CustomPopupWindow;
import com.velravan.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Own library parts that no screen uses yet. */
@RunWith(RobolectricTestRunner.class)
public class PartsWithoutAScreenTest {

    @Test
    public void aPopupBuiltOutsideTouchableIsSo() {
        assertTrue(new CustomPopupWindow.Builder(RuntimeEnvironment.getApplication()).view(android.R.layout.simple_list_item_1)
                .setOutsideTouchable(true).build().isOutsideTouchable());
    }

    @Test
    public void aStringDigestIsTheMd5OfItsUtf8Bytes() {
        // The input has non-ASCII characters, so the digest depends on how the string is encoded
        // to bytes.
        assertEquals("6d950464d9fc6eb9a6e9a127eacddabd", MD5Util.str2MD5("门口机"));
    }
}
