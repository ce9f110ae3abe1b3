package com.google.android.gms.common.api.internal;

import clients.FeatureKeyMarker;
import clients.ServiceKey;
import connection.FeatureInfo;
import support.ObjectUtils;

/**
 * Pairs a service key with a feature. Equality and hash use both fields, so two instances with
 * equal key and feature are interchangeable as map or set keys.
 */
final class r0_2 {

    private final ServiceKey<?> a;
    private final FeatureInfo     b;

    /**
     * The marker argument is not stored.
     */
    r0_2(ServiceKey key, FeatureInfo feature, FeatureKeyMarker marker) {
        this.a = key;
        this.b = feature;
    }

    static FeatureInfo a(r0_2 featureKey) {
        return featureKey.b;
    }

    static ServiceKey b(r0_2 featureKey) {
        return featureKey.a;
    }

    @Override
    public final boolean equals(Object object) {
        if (object != null && object instanceof r0_2) {
            r0_2 other = (r0_2) object;
            return ObjectUtils.equal(this.a, other.a)
                    && ObjectUtils.equal(this.b, other.b);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return ObjectUtils.hash(this.a, this.b);
    }

    @Override
    public final String toString() {
        return ObjectUtils.toStringHelper(this).add("key", this.a).add("feature", this.b).toString();
    }

}
