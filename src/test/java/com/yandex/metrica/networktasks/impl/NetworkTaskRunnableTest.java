/*
 * Runs a NetworkTaskRunnable from NetworkTaskRunnableFactory against a fresh local HTTPS server
 * for each test. It checks three things: the order of the lifecycle events a LocalHttps.Task
 * records, the request the server receives and the response stored back in the task. The run
 * helper wraps the task in a NetworkTask with a fixed execution policy, a backoff policy and a
 * user agent, and runs it synchronously on the test thread with a chosen root-thread state. The
 * cases cover the gates that stop a task before any request, blank URLs, header and body handling,
 * and moving to the next host after a connection failure.
 */
package com.yandex.metrica.networktasks.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yandex.metrica.LocalHttps;
import com.yandex.metrica.networktasks.api.ExponentialBackoffPolicy;
import com.yandex.metrica.networktasks.api.NetworkTask;
import com.yandex.metrica.networktasks.api.RetryPolicyConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NetworkTaskRunnableTest {

    /**
     * Created before and closed after each test, so received holds only the current test's
     * requests.
     */
    private LocalHttps server;

    @Before
    public void start() throws Exception {
        server = new LocalHttps(200, "pong");
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * rootRunning feeds the factory's supplier and policyAllows the NetworkTask's; both stay fixed
     * for the whole run.
     */
    private static void run(final LocalHttps.Task task, final boolean rootRunning, final boolean policyAllows,
                            final ExponentialBackoffPolicy backoff) {
        new NetworkTaskRunnableFactory().createTaskRunnable(
                new NetworkTask(task, () -> policyAllows, backoff, "agent/1"), () -> rootRunning).run();
    }

    /**
     * The default path has the root thread running, the policy allowing, and a fresh backoff with
     * no failures.
     */
    private static void run(final LocalHttps.Task task) {
        run(task, true, true, new ExponentialBackoffPolicy());
    }

    @Test
    public void runsTaskOverHttpsAndStoresTheResponse() {
        // The server speaks only HTTPS, yet it receives this http URL's request; the perform event
        // still records the http form, with ?config=v1 added.
        final String httpUrl = server.url("/a").replace("https:", "http:");
        final LocalHttps.Task task = new LocalHttps.Task(server.socketFactory(), httpUrl);
        run(task);

        // Events come in order: create, perform with the final URL, then complete.
        assertEquals(List.of("create", "perform " + httpUrl + "?config=v1", "complete"), task.events);
        final LocalHttps.Received request = server.received.get(0);
        assertEquals("GET /a?config=v1", request.method() + " " + request.uri());
        assertEquals("agent/1", request.headers().getFirst("User-Agent"));
        // Accept: application/json is expected even though the test never sets it.
        assertEquals("application/json", request.headers().getFirst("Accept"));
        assertEquals(200, task.responseDataHolder.responseCode);
        assertEquals(List.of("yes"), task.responseDataHolder.responseHeaders.get("X-stand-in"));
        assertEquals("pong", new String(task.responseDataHolder.responseData, StandardCharsets.UTF_8));
    }

    @Test
    public void stoppedRootThreadPolicyOrBackoffMoveTheTaskToShouldNotExecute() {
        final ExponentialBackoffPolicy failedOnce = new ExponentialBackoffPolicy();
        // One failed round makes this policy refuse for the 60 s base set below, and the clock
        // never advances, so it is still refusing when used.
        failedOnce.onAllHostsAttemptsFinished(false);
        // 0: the root thread has stopped, 1: the execution policy forbids, 2: backoff forbids.
        for (int forbidden = 0; forbidden < 3; forbidden++) {
            final LocalHttps.Task task = new LocalHttps.Task(server.socketFactory(), server.url("/"));
            // 60 s base wait with a 600 s cap.
            task.retryPolicyConfig = new RetryPolicyConfig(600, 60);
            run(task, forbidden != 0, forbidden != 1, forbidden == 2 ? failedOnce : new ExponentialBackoffPolicy());
            // Each gate stops the task before create, leaving only the should-not-execute event.
            assertEquals(List.of("should not execute"), task.events);
        }
        // None of the three cases let a request reach the server.
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void blankUrlIsReportedWithAllHosts() {
        // Two hosts, one empty and one whitespace-only; with config null the first URL stays
        // empty, as the expected message shows.
        final LocalHttps.Task task = new LocalHttps.Task(server.socketFactory(), "", "  ");
        task.config = null;
        run(task);

        // Events at index 2 and 4 hold one IllegalArgumentException per blank host, five events in
        // all, and each message lists every host.
        assertEquals("error java.lang.IllegalArgumentException: Task test url is ``. All hosts = [,   ]",
                task.events.get(2));
        assertEquals(5, task.events.size());
        assertTrue(task.events.get(4).startsWith("error java.lang.IllegalArgumentException: Task test url is `"));
    }

    @Test
    public void joinsHeaderValuesAndPostsOnlyANonEmptyBody() {
        final LocalHttps.Task post = new LocalHttps.Task(server.socketFactory(), server.url("/post"));
        post.requestDataHolder.method = NetworkTask.Method.POST;
        post.requestDataHolder.postData = "data".getBytes(StandardCharsets.UTF_8);
        // Given in milliseconds: the expected header 1700000001 is this value divided by 1000,
        // dropping the 999 ms.
        post.requestDataHolder.sendTimestamp = 1_700_000_001_999L;
        // A multi-valued header arrives as one comma-joined value, a,b.
        post.requestDataHolder.headers.put("X-Values", List.of("a", "b"));
        final LocalHttps.Task emptyPost = new LocalHttps.Task(server.socketFactory(), server.url("/empty"));
        emptyPost.requestDataHolder.method = NetworkTask.Method.POST;
        // An empty body makes the request go out as GET with no Send-Timestamp header, as the
        // second received request shows.
        emptyPost.requestDataHolder.postData = new byte[0];
        emptyPost.requestDataHolder.sendTimestamp = 1_700_000_001_999L;
        // Run one after the other, so received.get(0) and get(1) match post and emptyPost.
        run(post);
        run(emptyPost);

        final LocalHttps.Received sent = server.received.get(0);
        assertEquals("POST data", sent.method() + " " + sent.body());
        assertEquals("a,b", sent.headers().getFirst("X-Values"));
        assertEquals("1700000001", sent.headers().getFirst("Send-Timestamp"));
        final LocalHttps.Received empty = server.received.get(1);
        assertEquals("GET ", empty.method() + " " + empty.body());
        assertEquals(null, empty.headers().getFirst("Send-Timestamp"));
    }

    @Test
    public void triesTheNextHostOnlyAfterAFailure() throws Exception {
        // A URL with nothing listening, so the first attempt fails with ConnectException.
        final String closed = LocalHttps.closedUrl();
        final LocalHttps.Task task = new LocalHttps.Task(server.socketFactory(),
                closed, server.url("/second"), server.url("/third"));
        run(task);

        // Five events cover the failed first host and the completed second host; the third host is
        // never tried.
        assertEquals(5, task.events.size());
        assertTrue(task.events.get(2).startsWith("error java.net.ConnectException"));
        assertEquals("complete", task.events.get(4));
        assertEquals(1, server.received.size());
        // Only /second reached the server: the third host was not used once the second succeeded.
        assertEquals("/second?config=v1", server.received.get(0).uri());
    }
}
