/*
 * Tests ApiResult: parsing the status-code envelope into typed results, and sorting request
 * failures by cause. The four causes are a server that never answers, a closed port, an HTTP 404
 * and a body that is not JSON. The failures are reported through Listener.onFailed callbacks,
 * which the test collects in a map while it runs the main loop.
 */
package com.syrovia.weida_label.model;

import com.syrovia.stubs.AppHost;
import com.syrovia.stubs.CloudServer;
import com.syrovia.weida_label.manager.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ApiResultTest {

    @Test
    public void envelopeGivesTheResultByStatusCode() {
        // Status 0 parses resultInfo as the requested class, status 1 as an Exception with a
        // message, and status 10 keeps resultInfo as the raw string. An envelope without
        // statusCode parses to null.
        ApiResult ok = ApiResult.parse("{\"statusCode\":0,\"resultInfo\":{\"version\":\"7\"}}", ApiResult.Version.class);
        assertEquals("7", ((ApiResult.Version) ok.resultInfo).version);
        ApiResult exception = ApiResult.parse("{\"statusCode\":1,\"resultInfo\":{\"message\":\"boom\",\"stackTrace\":\"at x\"}}", ApiResult.Version.class);
        assertEquals("boom", ((ApiResult.Exception) exception.resultInfo).message);
        ApiResult wrong = ApiResult.parse("{\"statusCode\":10,\"resultInfo\":\"wrong password\"}", ApiResult.Version.class);
        assertEquals(ApiResult.StatusCode_WrongPassword, wrong.statusCode);
        assertEquals("wrong password", wrong.resultInfo);
        assertNull(ApiResult.parse("{\"resultInfo\":{}}", ApiResult.Version.class));
    }

    @Test
    public void requestTellsRefusedWrongHttpCodeAndTimeoutApart() throws Exception {
        CloudServer cloud = new CloudServer();
        cloud.start();
        // The "silent" socket listens but is never accepted, so a request to it connects and then
        // waits for a reply until it times out. Both sockets are closed by try-with-resources.
        try (ServerSocket silent = new ServerSocket(0); ServerSocket closed = new ServerSocket(0)) {
            Map<String, Integer> failed = new HashMap<>();
            failed(failed, "timeout", "http://127.0.0.1:" + silent.getLocalPort() + "/api/version/font");
            failed(failed, "refused", "http://127.0.0.1:" + closed.getLocalPort() + "/api/version/font");
            failed(failed, "http 404", LoginManager.sCloudURL + "/font/none.zip");
            // The tutorial page answers 200 with HTML, which counts as a wrong code like the 404
            // because the body is not a JSON envelope.
            failed(failed, "not json", LoginManager.sCloudURL + "/tutorial");
            // Closing this socket leaves its port with no listener, so connections to it are
            // refused.
            closed.close();
            long end = System.currentTimeMillis() + 40_000;
            while (failed.size() < 4 && System.currentTimeMillis() < end) AppHost.run(Duration.ofMillis(200));
            assertEquals(Integer.valueOf(ApiResult.StatusCode_RequestTimeout), failed.get("timeout"));
            assertEquals(Integer.valueOf(ApiResult.StatusCode_NetRequestFailed), failed.get("refused"));
            assertEquals(Integer.valueOf(ApiResult.StatusCode_NetWrongCode), failed.get("http 404"));
            assertEquals(Integer.valueOf(ApiResult.StatusCode_NetWrongCode), failed.get("not json"));
        } finally {
            cloud.stop();
        }
    }

    /**
     * Starts a request that records only onFailed's status code under the given name.
     */
    private static void failed(Map<String, Integer> failed, String name, String url) {
        ApiResult.request(url, ApiResult.Version.class, new ApiResult.Listener<ApiResult.Version>() {
            @Override
            public void onFailed(ApiResult result) {
                failed.put(name, result.statusCode);
            }
        });
    }
}
