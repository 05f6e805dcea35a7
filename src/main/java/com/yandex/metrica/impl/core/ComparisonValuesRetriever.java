/*
 * Built from two nullable objects and handed to BaseCounterReporter as a dependency.
 */
package com.yandex.metrica.impl.core;

import androidx.annotation.Nullable;

public class ComparisonValuesRetriever {

    public ComparisonValuesRetriever(@Nullable final Object first, @Nullable final Object second) {}
}
