package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.Objects;

/**
 * Pairs a service key with a feature. Equality and hash use both fields, so two instances with
 * equal key and feature are interchangeable as map or set keys.
 */
final class ApiFeatureKey {

    private final ApiKey<?> a;
    private final Feature     b;

    /**
     * The marker argument is not stored.
     */
    ApiFeatureKey(ApiKey key, Feature feature, zabr marker) {
        this.a = key;
        this.b = feature;
    }

    static Feature a(ApiFeatureKey featureKey) {
        return featureKey.b;
    }

    static ApiKey b(ApiFeatureKey featureKey) {
        return featureKey.a;
    }

    @Override
    public final boolean equals(Object object) {
        if (object != null && object instanceof ApiFeatureKey) {
            ApiFeatureKey other = (ApiFeatureKey) object;
            return Objects.equal(this.a, other.a)
                    && Objects.equal(this.b, other.b);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.a, this.b);
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("key", this.a).add("feature", this.b).toString();
    }

}
