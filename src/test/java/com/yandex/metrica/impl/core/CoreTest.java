/*
 * Checks three core classes under Robolectric. ErrorReporter passes a report to its callback only
 * while the shared ReportingSettings has error reporting on, and it reads the flag at each call.
 * PublicLogger writes to the Android log only once enabled, adds a package-name prefix and formats
 * numbers with a dot even under a German default locale. CounterReporterImpl keeps the objects it
 * was built with, and its truncator keeps the values chosen at construction.
 */
package com.yandex.metrica.impl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.yandex.metrica.InternalReporterConfig;
import com.yandex.metrica.logger.common.BaseLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Robolectric's application; its package name forms the prefix expected in the logged line.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void errorReporterForwardsOnlyWhileReportingIsEnabled() {
        final ReportingSettings settings = new ReportingSettings();
        final List<String> received = new ArrayList<>();
        // Flipping the flag between calls below changes what gets through, so the settings are
        // read at each report, not copied at construction.
        final ErrorReporter reporter = new ErrorReporter(settings, (message, error) -> received.add(message));
        // A null error is accepted; with reporting still off the message is dropped.
        reporter.reportError("dropped", null);
        settings.errorReportingEnabled = true;
        reporter.reportError("forwarded", new IllegalStateException());
        settings.errorReportingEnabled = false;
        reporter.reportError("dropped again", null);
        assertEquals(List.of("forwarded"), received);
    }

    @Test
    public void enabledPublicLoggerWritesPrefixedUsFormattedMessages() {
        final Locale locale = Locale.getDefault();
        // Under a German default 1.5 would format as 1,5, so the expected "1.5" shows that the
        // logger formats independently of the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            final PublicLogger logger = new PublicLogger(context);
            logger.info("not written %d", 1);
            logger.setEnabled(true);
            logger.info("sent %.1f KB", 1.5);
        } finally {
            // Restoring the default keeps other tests in the same JVM unaffected.
            Locale.setDefault(locale);
        }
        final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(BaseLogger.TAG);
        // Exactly one entry: the message logged before setEnabled(true) never reached the log.
        assertEquals(1, logs.size());
        assertEquals("[" + context.getPackageName() + "] : [Public] sent 1.5 KB", logs.get(0).msg);
    }

    @Test
    public void counterReporterKeepsItsPartsAndTheTruncatorChosenAtConstruction() {
        final ReporterStorage storage = new ReporterStorage();
        final DataSendingRestrictionsController controller = new DataSendingRestrictionsController();
        // FORBIDDEN holds only while the reporter is built and ALLOWED is set right after, yet the
        // test expects a truncator limit of 0, so the limit is fixed at construction and not
        // re-read.
        controller.restrictionState = DataSendingRestrictionsController.RestrictionState.FORBIDDEN;
        final CounterReporterImpl reporter =
                new CounterReporterImpl(context, storage, new InternalReporterConfig("key-1", "user-1"), controller);
        controller.restrictionState = DataSendingRestrictionsController.RestrictionState.ALLOWED;

        assertSame(storage, reporter.reporterEnvironment.reporterStorage);
        assertEquals("key-1 user-1", reporter.reporterEnvironment.counterConfiguration.apiKey + " "
                + reporter.reporterEnvironment.userProfileID);
        assertSame(reporter.publicLogger, reporter.adProfileContentValuesBuilderFactory.publicLogger);
        // The executor provider comes from the process-wide ServiceLocator singleton.
        assertSame(ServiceLocator.getInstance().getExecutorProvider(), reporter.executorProvider);
        assertEquals("key-1 0", reporter.truncator.apiKey + " " + reporter.truncator.maxBytes);
    }
}
