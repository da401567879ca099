/*
 * Tests how BaseCallBack dispatches the auth service's companies call against a local
 * MockWebServer. Each test queues responses, enqueues the call with a recorder callback that
 * writes each hook into calls, and idles the main looper until enough entries arrive. Success,
 * HTTP error and connection failure each run their own hook and then onDone with the matching
 * status. A 402 posts a sticky TrialExpiredEvent and runs no hook, and reCall sends the call
 * again.
 */
package com.drarevik.material.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarevik.material.network.companies.CompanyInfo;
import com.drarevik.material.network.services.ServiceProvider;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseCallBackTest {
    private MockWebServer server;
    /**
     * Written by the recorder's hooks; the tests compare the order of its entries.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system choose a free port, and the resulting base URL is published in
        // the server.url system property.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("server.url", server.url("/").toString());
        // Sticky events stay on the default EventBus between tests, so one left from an earlier
        // 402 is removed before the test asserts that there is none.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private BaseCallBack<List<CompanyInfo>> recorder() {
        return new BaseCallBack<List<CompanyInfo>>(RuntimeEnvironment.getApplication(), false) {
            @Override
            public void onSuccess(Call<List<CompanyInfo>> call, Response<List<CompanyInfo>> response) {
                // Reads get(0), so a success body must hold at least one company.
                calls.add("success " + response.body().get(0).getName());
            }

            @Override
            public void onHttpError(Call<List<CompanyInfo>> call, Response<List<CompanyInfo>> response) {
                calls.add("http " + response.code());
            }

            @Override
            public void onConnectionError(Call<List<CompanyInfo>> call, Throwable t) {
                calls.add("connection");
            }

            @Override
            public void onDone(Call<List<CompanyInfo>> call, RequestStatus status) {
                calls.add("done " + status);
            }
        };
    }

    private void send(BaseCallBack<List<CompanyInfo>> callBack, int expected) throws Exception {
        ServiceProvider.getInstance().getAuthService().getCompanies("s1").enqueue(callBack);
        waitForCalls(expected);
    }

    private void waitForCalls(int expected) throws Exception {
        // Callbacks are delivered through the main looper here, so it is idled between 10 ms
        // sleeps for at most 500 rounds, about 5 s. The loop then gives up silently and leaves the
        // failure to the assertions.
        for (int i = 0; i < 500 && calls.size() < expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void successRunsOnSuccessThenOnDone() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"id\":1,\"name\":\"Acme\"}]"));
        send(recorder(), 2);
        assertEquals("[success Acme, done SUCCESS]", calls.toString());
        // takeRequest returns the recorded request, showing that getCompanies sends its argument
        // as the sessionId header.
        assertEquals("s1", server.takeRequest().getHeader("sessionId"));
    }

    @Test
    public void httpErrorRunsOnHttpErrorThenOnDone() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        send(recorder(), 2);
        assertEquals("[http 500, done HTTP_ERROR]", calls.toString());
    }

    @Test
    public void trialExpiredPostsStickyEventOnly() throws Exception {
        assertNull(EventBus.getDefault().getStickyEvent(TrialExpiredEvent.class));
        server.enqueue(new MockResponse().setResponseCode(402));
        ServiceProvider.getInstance().getAuthService().getCompanies("s1").enqueue(recorder());
        // A 402 runs no hook, so waiting on calls would always run the full time; the loop waits
        // on the sticky event instead.
        for (int i = 0; i < 500 && EventBus.getDefault().getStickyEvent(TrialExpiredEvent.class) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(EventBus.getDefault().getStickyEvent(TrialExpiredEvent.class));
        assertEquals("[]", calls.toString());
    }

    @Test
    public void failureRunsOnConnectionErrorThenOnDone() throws Exception {
        // With the server shut down before the send, the connection fails and no HTTP response
        // exists.
        server.shutdown();
        send(recorder(), 2);
        assertEquals("[connection, done CONNECTION_ERROR]", calls.toString());
    }

    @Test
    public void reCallRepeatsTheLastCall() throws Exception {
        // Two responses are queued, 503 for the first send and a success for the repeat. A request
        // count of 2 then shows that reCall made a new request to the server.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setBody("[{\"id\":2,\"name\":\"Globex\"}]"));
        BaseCallBack<List<CompanyInfo>> callBack = recorder();
        send(callBack, 2);
        callBack.reCall();
        // The count of 4 includes the two entries already recorded, so this waits for two more.
        waitForCalls(4);
        assertEquals("[http 503, done HTTP_ERROR, success Globex, done SUCCESS]", calls.toString());
        assertEquals(2, server.getRequestCount());
    }
}
