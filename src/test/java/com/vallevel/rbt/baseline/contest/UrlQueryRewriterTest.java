package com.vallevel.rbt.baseline.contest;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlQueryRewriterTest {

    @Test
    public void contestUrlKeepsItsQueryWhenRebuilt() {
        UrlQueryRewriter rewriter = new UrlQueryRewriter("https://contest.example/play/now?campaign=spring");

        Map<String, String> params = rewriter.parseQueryParams();
        assertEquals("spring", params.get("campaign"));

        params.remove("campaign");
        params.put("msisdn", "9876543210");
        assertEquals("https://contest.example/play/now?msisdn=9876543210", rewriter.buildUrl(params));
    }
}
