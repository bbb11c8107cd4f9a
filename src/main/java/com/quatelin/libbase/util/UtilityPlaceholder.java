package com.quatelin.libbase.util;

/**
 * Has no members; it can still be instantiated with the default constructor.
 */
public final class UtilityPlaceholder {
}
