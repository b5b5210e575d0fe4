/*
 * Checks that EasyHttp.url joins a path starting with a slash to the address set by Guide.point,
 * and that param adds to any query already present, with its value form-encoded.
 */
package cn.drabevex.easyandroid.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import guideserver.Guide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EasyHttpTest {

    @Test
    public void pathJoinsServerAndParamsFollowAnExistingQuery() {
        Context context = RuntimeEnvironment.getApplication();
        Guide.point("http://localhost:8080/");
        assertEquals("http://localhost:8080/help?id=1001", EasyHttp.url(context, "/help").param("id", "1001").toString());
        // The space becomes + and & becomes %26, and activityId follows x=1 after an &.
        assertEquals("http://shop.test/click/1?x=1&activityId=a+b%26c",
                EasyHttp.url(context, "http://shop.test/click/1?x=1").param("activityId", "a b&c").toString());
    }
}
