/*
 * A final class with no fields or methods, so it holds nothing.
 */
package com.quatelin.cloud.search;

public final class SearchConfig {
}
