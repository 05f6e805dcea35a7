/*
 * Builds a counter reporter by filling in default collaborators and passing them to
 * BaseCounterReporter, which does all the reporting work. The three constructors chain from fewest
 * to most arguments. The four-argument one adds a PublicLogger built from the context. The
 * five-argument one builds the ReporterEnvironment and creates fresh helper objects. The full
 * constructor only picks the truncator and calls super, so the rest of the behavior lives in the
 * base class.
 */
package com.yandex.metrica.impl.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yandex.metrica.CounterConfiguration;
import com.yandex.metrica.InternalReporterConfig;

public class CounterReporterImpl extends BaseCounterReporter {

    /**
     * Convenience entry point; the logger it creates is the one later shared with the ad profile
     * builder factory and the base class.
     */
    public CounterReporterImpl(@NonNull Context context,
                               @NonNull ReporterStorage reporterStorage,
                               @NonNull InternalReporterConfig config,
                               @NonNull DataSendingRestrictionsController dataSendingRestrictionsController) {
        this(
                context,
                reporterStorage,
                config,
                dataSendingRestrictionsController,
                new PublicLogger(context)
        );
    }

    public CounterReporterImpl(
            @NonNull Context context,
            @NonNull ReporterStorage reporterStorage,
            @NonNull InternalReporterConfig config,
            @NonNull DataSendingRestrictionsController dataSendingRestrictionsController,
            @NonNull PublicLogger publicLogger
    ) {
        this(
                context,
                dataSendingRestrictionsController,
                config,
                new ReporterEnvironment(reporterStorage, new CounterConfiguration(config), config.userProfileID),
                publicLogger,
                ServiceLocator.getInstance().getExecutorProvider(),
                new TruncatorProvider(),
                new ComparisonValuesRetriever(null, null),
                new SerializationTools(),
                new ContentValuesBuilderFactory(),
                new AdProvidersController(),
                new AdProviderBindingStatusFactory(),
                new AdProfileContentValuesBuilderFactory(publicLogger)
        );
    }

    public CounterReporterImpl(final Context context,
                        final DataSendingRestrictionsController dataSendingRestrictionsController,
                        final InternalReporterConfig reporterConfig,
                        final ReporterEnvironment reporterEnvironment, final PublicLogger publicLogger,
                        final ExecutorProvider executorProvider,
                        final TruncatorProvider truncatorProvider,
                        final ComparisonValuesRetriever comparisonValuesRetriever,
                        final SerializationTools serializationTools,
                        final ContentValuesBuilderFactory contentValuesBuilderFactory,
                        final AdProvidersController adProvidersController,
                        final AdProviderBindingStatusFactory adProviderBindingStatusFactory,
                        final AdProfileContentValuesBuilderFactory adProfileContentValuesBuilderFactory) {
        // The restriction state is read from the controller once, here at construction, and used
        // with the config's API key to choose the truncator. Every other argument is passed to the
        // base class unchanged.
        super(context, dataSendingRestrictionsController, reporterEnvironment,
                publicLogger, executorProvider,
                truncatorProvider.getTruncator(dataSendingRestrictionsController.getRestrictionState(),
                        reporterConfig.apiKey, false),
                comparisonValuesRetriever,
                serializationTools, contentValuesBuilderFactory, adProvidersController,
                adProviderBindingStatusFactory, adProfileContentValuesBuilderFactory);
    }
}
