/*
 * A type with no members, passed to BaseCounterReporter as a dependency.
 */
package com.yandex.metrica.impl.core;

public class SerializationTools {}
