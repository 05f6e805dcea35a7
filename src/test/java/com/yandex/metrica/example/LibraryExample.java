/*
 * Runs the library's main pieces once each and prints what they produce, so their wiring can be
 * seen without assertions. First it sends one NetworkTask through a runnable from
 * NetworkTaskRunnableFactory to a local HTTPS server, then prints the task's events, the request
 * the server saw and the response stored in the task. Next it turns error reporting on and has an
 * ErrorReporter pass one error to a printing callback. Then it enables a PublicLogger and reads
 * its line back from Robolectric's captured log. Last it builds a CounterReporterImpl and prints
 * parts it assembled.
 */
package com.yandex.metrica.example;

import android.content.Context;

import com.yandex.metrica.InternalReporterConfig;
import com.yandex.metrica.LocalHttps;
import com.yandex.metrica.impl.core.CounterReporterImpl;
import com.yandex.metrica.impl.core.DataSendingRestrictionsController;
import com.yandex.metrica.impl.core.ErrorReporter;
import com.yandex.metrica.impl.core.PublicLogger;
import com.yandex.metrica.impl.core.ReporterStorage;
import com.yandex.metrica.impl.core.ReportingSettings;
import com.yandex.metrica.logger.common.BaseLogger;
import com.yandex.metrica.networktasks.api.ExponentialBackoffPolicy;
import com.yandex.metrica.networktasks.api.NetworkTask;
import com.yandex.metrica.networktasks.impl.NetworkTaskRunnableFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

/**
 * The library's example, not a test (its name keeps it out of the normal test run):
 * mvn -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        // try-with-resources closes the local server once the network part is done, before the
        // parts that need no server.
        try (LocalHttps server = new LocalHttps(200, "hello from the HTTPS stand-in on 127.0.0.1")) {
            // Given as http: the runnable rewrites it to https.
            final LocalHttps.Task task = new LocalHttps.Task(server.socketFactory(),
                    server.url("/example").replace("https:", "http:"));
            // The first supplier is the task's execution policy and the second reports the root
            // thread as running; NetworkTaskRunnableTest shows that either one being false ends
            // the task at should-not-execute without any request.
            new NetworkTaskRunnableFactory().createTaskRunnable(
                    new NetworkTask(task, () -> true, new ExponentialBackoffPolicy(), "example/1.0"), () -> true).run();
            System.out.println("NetworkTask events: " + task.events);
            // received.get(0) relies on the server having got this one request; it throws if the
            // runnable sent nothing.
            System.out.println("Stand-in received over HTTPS: " + server.received.get(0).method() + " "
                    + server.received.get(0).uri());
            System.out.println("Response " + task.responseDataHolder.responseCode + ": "
                    + new String(task.responseDataHolder.responseData, StandardCharsets.UTF_8));
        }

        final ReportingSettings settings = new ReportingSettings();
        // A fresh ReportingSettings has reporting off (CoreTest shows the first report dropped),
        // so without this line nothing is printed.
        settings.errorReportingEnabled = true;
        new ErrorReporter(settings, (message, error) ->
                System.out.println("ErrorReporter forwarded: " + message + " (" + error + ")"))
                .reportError("example error", new IllegalStateException("example cause"));

        final Context context = RuntimeEnvironment.getApplication();
        final PublicLogger logger = new PublicLogger(context);
        // A new PublicLogger writes nothing until it is enabled.
        logger.setEnabled(true);
        logger.info("%d request sent in %.1f s", 1, 0.5);
        // get(0) is the formatted line, prefixed with the package name as CoreTest checks.
        System.out.println("PublicLogger wrote to Log: " + ShadowLog.getLogsForTag(BaseLogger.TAG).get(0).msg);

        final CounterReporterImpl reporter = new CounterReporterImpl(context, new ReporterStorage(),
                new InternalReporterConfig("example-api-key", "user-1"), new DataSendingRestrictionsController());
        // The last value compares references: it prints true when the reporter and the ad-profile
        // factory hold the same PublicLogger.
        System.out.println("CounterReporterImpl: API key " + reporter.reporterEnvironment.counterConfiguration.apiKey
                + ", user " + reporter.reporterEnvironment.userProfileID
                + ", truncator limit " + reporter.truncator.maxBytes + " bytes"
                + ", logger shared with the ad-profile factory: "
                + (reporter.publicLogger == reporter.adProfileContentValuesBuilderFactory.publicLogger));
    }
}
