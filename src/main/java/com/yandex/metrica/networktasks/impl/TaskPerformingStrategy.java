/*
 * An empty class: it has no fields or methods.
 */
package com.yandex.metrica.networktasks.impl;

public class TaskPerformingStrategy {}
