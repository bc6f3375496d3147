/*
 * Declares an empty public class with no fields or methods.
 */
package com.teldedex.android.memopad;

public class UnusedHolder {
}
