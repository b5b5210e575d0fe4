/*
 * Starts the guide server and loads its partner auth page. It pulls the applyPartnerByCode link
 * out of the HTML and takes the code from that link's query string. It then sends the code through
 * AliMamaHttpClient.applyPartnerByCode and checks that the code succeeds with code 0 and a
 * message, while a malformed code is refused with a non-zero code and a message.
 */
package cn.drabevex.android.alimama;

import static guideserver.Guide.await;
import static org.junit.Assert.*;

import android.content.Context;

import cn.drabevex.easyandroid.eventbus.bean.EasyBaseEvent;
import cn.drabevex.easyandroid.util.ArgsParseUtils;

import guideserver.Guide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AliMamaHttpClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The callback stores its event in the reference, and Guide.await turns that asynchronous
     * answer into a return value.
     */
    private EasyBaseEvent apply(String code) throws InterruptedException {
        AtomicReference<EasyBaseEvent> event = new AtomicReference<>();
        AliMamaHttpClient.applyPartnerByCode(context, code, event::set);
        return await(event);
    }

    @Test
    public void codeOfTheAuthPageAppliesOnceAndBadCodesFail() throws Exception {
        String server = Guide.start();
        String page;
        try (InputStream in = new URL(server + "/daogou/partnerTaobaoAuth").openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Captures the relative href up to its closing quote, query included.
        Matcher link = Pattern.compile("href=\"(/api/daogouPartner/applyPartnerByCode\\?[^\"]+)\"").matcher(page);
        // The page is the failure message, so a missing link shows the HTML it was looked for in.
        assertTrue(page, link.find());
        // The fragment reads the code from the link's query as the web page gives it.
        String code = ArgsParseUtils.parseArgs(link.group(1).substring(link.group(1).indexOf('?') + 1)).get("code");

        EasyBaseEvent applied = apply(code);
        assertEquals(0, applied.code);
        assertFalse(applied.message.isEmpty());
        // A code with a space and punctuation is what the server must refuse.
        EasyBaseEvent refused = apply("no good!");
        assertNotEquals(0, refused.code);
        assertFalse(refused.message.isEmpty());
    }
}
