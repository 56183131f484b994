/*
 * Declares an empty final class with no fields or methods.
 */
package com.zennetra.tv.common.feature;

public final class Options {}
