package cn.fenvarix.common_api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.fenvarix.common_api.exception.HttpException;

import java.net.ServerSocket;

import okhttp3.FormBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.Test;

/**
 * Runs HttpUtil's three request methods against a local mock server to check what reaches the
 * wire, and against a closed port to check that each method raises its own error code.
 */
class HttpUtilTest {

    @Test
    void getPostAndFormPostReachTheServer() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Responses are served in queue order, so the ok0, ok1 and ok2 bodies match the order
            // of the three calls below.
            for (int i = 0; i < 3; i++) {
                server.enqueue(new MockResponse().setBody("ok" + i));
            }
            String url = server.url("/api").toString();

            assertEquals("ok0", HttpUtil.get(url));
            // takeRequest returns the recorded requests in arrival order, pairing each check with
            // the call above it.
            assertEquals("GET", server.takeRequest().getMethod());

            assertEquals("ok1", HttpUtil.post(url, "{\"名\":1}"));
            RecordedRequest post = server.takeRequest();
            // The JSON body is sent with this exact header and as UTF-8, so the non-ASCII key
            // comes back intact.
            assertEquals("application/json;charset=utf-8", post.getHeader("Content-Type"));
            assertEquals("{\"名\":1}", post.getBody().readUtf8());

            assertEquals("ok2", HttpUtil.postByForm(url, new FormBody.Builder().add("a", "1").add("b", "x y")));
            // The form body encodes the space in "x y" as %20.
            assertEquals("a=1&b=x%20y", server.takeRequest().getBody().readUtf8());
        }
    }

    @Test
    void closedPortGivesEachCallItsCode() throws Exception {
        String url;
        // Binding port 0 picks a free port; closing the socket right away leaves nothing listening
        // there, so each connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            url = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        // GET, JSON POST and form POST failures map to http01, http02 and http03.
        assertEquals("http01", assertThrows(HttpException.class, () -> HttpUtil.get(url)).getErrCode());
        assertEquals("http02", assertThrows(HttpException.class, () -> HttpUtil.post(url, "{}")).getErrCode());
        assertEquals("http03", assertThrows(HttpException.class,
                () -> HttpUtil.postByForm(url, new FormBody.Builder())).getErrCode());
    }
}
