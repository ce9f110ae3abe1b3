/*
 * Gives each thread its own Boolean through get and set; initialValue supplies the starting value
 * lazily, on a thread's first get.
 */
package com.google.android.gms.common.api.internal;

/**
 * Each thread starts with Boolean.FALSE until it sets its own value.
 */
final class ThreadLocalFlag extends ThreadLocal {
    ThreadLocalFlag() {
    }

    @Override
    protected final Object initialValue() {
        return Boolean.FALSE;
    }
}
