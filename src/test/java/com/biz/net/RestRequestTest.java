/*
 * Tests how RestRequest puts requests on the wire, against a local HTTP server that replies with
 * code 0. Its data holds the method, raw query, token and userId headers, and body it received.
 * Each test starts the server on a free port, points BaseRequest at it and sets a token. The
 * request helper adds userId 7 and parses replies into ResponseJson of Echo.
 */
package com.biz.net;

import com.biz.http.BaseRequest;
import com.biz.http.ParaConfig;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wire form of requests, against a server that answers with what it got. */
@RunWith(RobolectricTestRunner.class)
public class RestRequestTest {
    /**
     * Filled by Gson from the server's data map, so the field names must match its keys.
     */
    static class Echo {
        String method, query, token, userId, body;
    }

    private HttpServer echo;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the host.
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", ex -> {
            // Only the path /fail gets status 500. The body is sent either way, so that test sees
            // whether an error status alone reaches onError.
            int status = ex.getRequestURI().getPath().equals("/fail") ? 500 : 200;
            Map<String, Object> data = new HashMap<>();
            data.put("method", ex.getRequestMethod());
            data.put("query", ex.getRequestURI().getRawQuery());
            data.put("token", ex.getRequestHeaders().getFirst("token"));
            data.put("userId", ex.getRequestHeaders().getFirst("userId"));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            // Reads the whole request body until end of stream, so a GET with no body gives an
            // empty string.
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            data.put("body", body.toString("UTF-8"));
            Map<String, Object> reply = new HashMap<>();
            reply.put("code", 0);
            reply.put("data", data);
            byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            // The length is known in advance, so the reply goes out with a fixed Content-Length.
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        echo.start();
        BaseRequest.setHost("http://127.0.0.1:" + echo.getAddress().getPort());
        ParaConfig.getInstance().Token = "t0k3n";
    }

    @After
    public void stop() {
        echo.stop(0);
        ParaConfig.getInstance().Token = null;
    }

    private static RestRequest<ResponseJson<Echo>> request(String path, RestMethodEnum method) {
        return RestRequest.<ResponseJson<Echo>>builder().url(path).restMethod(method).userId("7")
                .setToJsonType(new TypeToken<ResponseJson<Echo>>() {
                }.getType());
    }

    @Test
    public void getSendsQueryUserAndToken() {
        ResponseJson<Echo> r = request("/echo", RestMethodEnum.GET).addPublicPara("taskNo", "T 1")
                .requestJson().toBlocking().first();
        assertTrue(r.isOk());
        assertEquals("GET", r.data.method);
        // The space is encoded as %20, and userId is appended to the query after the added
        // parameter as well as sent as a header.
        assertEquals("taskNo=T%201&userId=7", r.data.query);
        assertEquals("7", r.data.userId);
        assertEquals("t0k3n", r.data.token);
    }

    @Test
    public void postSendsJsonBody() {
        Echo pairs = request("/echo", RestMethodEnum.POST).addBody("page", 1).addBody("depotCode", "D001")
                .requestJson().toBlocking().first().data;
        assertEquals("POST", pairs.method);
        // Pairs become one JSON object in the order they were added; a single string body is sent
        // as it is.
        assertEquals("{\"page\":1,\"depotCode\":\"D001\"}", pairs.body);
        Echo raw = request("/echo", RestMethodEnum.POST).addBody("[{\"a\":1}]")
                .requestJson().toBlocking().first().data;
        assertEquals("[{\"a\":1}]", raw.body);
    }

    @Test
    public void failedRequestReachesOnError() {
        TestSubscriber<ResponseJson<Echo>> s = new TestSubscriber<>();
        request("/fail", RestMethodEnum.POST).requestJson().subscribe(s);
        s.awaitTerminalEvent();
        assertEquals(1, s.getOnErrorEvents().size());
        s = new TestSubscriber<>();
        // The request to port 1 is expected to fail to connect, and it must also end in exactly
        // one onError.
        BaseRequest.setHost("http://127.0.0.1:1");
        request("/echo", RestMethodEnum.GET).requestJson().subscribe(s);
        s.awaitTerminalEvent();
        assertEquals(1, s.getOnErrorEvents().size());
    }
}
