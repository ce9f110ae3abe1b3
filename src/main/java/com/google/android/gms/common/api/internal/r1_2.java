package com.google.android.gms.common.api.internal;

/**
 * Each thread starts with Boolean.FALSE until it sets its own value.
 */
final class r1_2 extends ThreadLocal {
    r1_2() {
    }

    @Override
    protected final Object initialValue() {
        return Boolean.FALSE;
    }
}
