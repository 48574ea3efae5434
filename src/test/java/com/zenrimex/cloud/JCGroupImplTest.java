/*
 * Builds a group on a client that has not been initialised, and checks that leaving a group is
 * reported as failed through the callback once the main looper runs.
 */
package com.zenrimex.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The cloud SDK's group part (no screen uses it yet). */
@RunWith(RobolectricTestRunner.class)
public class JCGroupImplTest {

    @Test
    public void aGroupOfAClientNotInitialisedReportsItsFailedRequests() {
        JCClient client = JCClient.create(RuntimeEnvironment.getApplication(), "", (result, reason) -> { }); // state 0
        List<String> heard = new ArrayList<>();
        // A dynamic proxy implements the callback and records every call as the method name and
        // its second argument, which is why the assertion expects onLeave false.
        JCGroupCallback callback = (JCGroupCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{JCGroupCallback.class}, (p, m, a) -> { heard.add(m.getName() + " " + a[1]); return null; });
        JCGroupImpl group = new JCGroupImpl(client, callback);
        group.leave("g1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onLeave false]", heard.toString());
        group.destroyObj();
    }
}
