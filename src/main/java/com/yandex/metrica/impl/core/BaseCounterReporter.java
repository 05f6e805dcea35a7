/*
 * Bundles the twelve collaborators of a counter reporter into one object: context, restriction
 * controller, environment, logger, executor provider, truncator, and the value and ad helpers. It
 * only stores the references; all are final and marked non-null, so they are fixed for the
 * reporter's lifetime, and nothing here checks them. restrictionState in
 * DataSendingRestrictionsController is volatile, so code holding this reporter always reads the
 * current consent state through that controller.
 */
package com.yandex.metrica.impl.core;

import android.content.Context;

import androidx.annotation.NonNull;

public class BaseCounterReporter {

    @NonNull public final Context context;
    @NonNull public final DataSendingRestrictionsController dataSendingRestrictionsController;
    @NonNull public final ReporterEnvironment reporterEnvironment;
    @NonNull public final PublicLogger publicLogger;
    @NonNull public final ExecutorProvider executorProvider;
    @NonNull public final Truncator truncator;
    @NonNull public final ComparisonValuesRetriever comparisonValuesRetriever;
    @NonNull public final SerializationTools serializationTools;
    @NonNull public final ContentValuesBuilderFactory contentValuesBuilderFactory;
    @NonNull public final AdProvidersController adProvidersController;
    @NonNull public final AdProviderBindingStatusFactory adProviderBindingStatusFactory;
    @NonNull public final AdProfileContentValuesBuilderFactory adProfileContentValuesBuilderFactory;

    /**
     * The arguments come in the same order as the fields. The truncator is stored as given, and
     * its maxBytes is final, so a reporter built while sending was allowed keeps that limit even
     * after the state turns FORBIDDEN. A new limit needs a new Truncator from TruncatorProvider
     * and a new reporter.
     */
    public BaseCounterReporter(@NonNull final Context context,
                               @NonNull final DataSendingRestrictionsController dataSendingRestrictionsController,
                               @NonNull final ReporterEnvironment reporterEnvironment,
                               @NonNull final PublicLogger publicLogger,
                               @NonNull final ExecutorProvider executorProvider,
                               @NonNull final Truncator truncator,
                               @NonNull final ComparisonValuesRetriever comparisonValuesRetriever,
                               @NonNull final SerializationTools serializationTools,
                               @NonNull final ContentValuesBuilderFactory contentValuesBuilderFactory,
                               @NonNull final AdProvidersController adProvidersController,
                               @NonNull final AdProviderBindingStatusFactory adProviderBindingStatusFactory,
                               @NonNull final AdProfileContentValuesBuilderFactory adProfileContentValuesBuilderFactory) {
        this.context = context;
        this.dataSendingRestrictionsController = dataSendingRestrictionsController;
        this.reporterEnvironment = reporterEnvironment;
        this.publicLogger = publicLogger;
        this.executorProvider = executorProvider;
        this.truncator = truncator;
        this.comparisonValuesRetriever = comparisonValuesRetriever;
        this.serializationTools = serializationTools;
        this.contentValuesBuilderFactory = contentValuesBuilderFactory;
        this.adProvidersController = adProvidersController;
        this.adProviderBindingStatusFactory = adProviderBindingStatusFactory;
        this.adProfileContentValuesBuilderFactory = adProfileContentValuesBuilderFactory;
    }
}
