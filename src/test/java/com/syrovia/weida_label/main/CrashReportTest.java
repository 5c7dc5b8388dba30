/*
 * Checks that a crash recorded by CrashHandler before launch reaches the CloudServer's /api/crash
 * endpoint as exactly one report on the next launch, and that a later launch does not send it
 * again. The report must carry the exception text in detailInfo and the value "2" in flag. The
 * server starts before any app code runs and is stopped in finally, so a failed assertion still
 * shuts it down.
 */
package com.syrovia.weida_label.main;

import com.syrovia.common.CrashHandler;
import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKilledProcess.class)
public class CrashReportTest {

    @Test
    public void crashSavedByTheHandlerIsPostedOnceAtTheNextStart() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        try {
            // The handler gets a no-op callback and both flags false, and is given the exception
            // directly on the current thread, so the crash is recorded before AppHost.launch runs.
            new CrashHandler((info, from) -> { }, false, false).uncaughtException(Thread.currentThread(), new IllegalStateException("stand-in crash"));
            AppHost.launch();
            AppHost.run(Duration.ofSeconds(1));

            // Each element is one request the server received on that path, as a map of field name
            // to value.
            List<Map<String, String>> reports = cloud.requests("/api/crash");
            assertEquals(1, reports.size());
            assertTrue(reports.get(0).get("detailInfo").contains("IllegalStateException: stand-in crash"));
            assertEquals("2", reports.get(0).get("flag"));
            // A second launch must not post the same crash again, so the count has to stay at one.
            AppHost.launch();
            AppHost.run(Duration.ofSeconds(1));
            assertEquals(1, cloud.requests("/api/crash").size());
        } finally {
            cloud.stop();
        }
    }
}
