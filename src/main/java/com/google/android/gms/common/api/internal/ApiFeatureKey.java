/*
 * Value type that ties an ApiKey to a Feature. Package code reads the two final fields through the
 * static accessors, and equals, hashCode and toString are all built from that same pair.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.Objects;

/**
 * Pairs a service key with a feature. Equality and hash use both fields, so two instances with
 * equal key and feature are interchangeable as map or set keys.
 */
final class ApiFeatureKey {

    private final ApiKey<?> key;
    private final Feature     feature;

    /**
     * The marker argument is not stored.
     */
    ApiFeatureKey(ApiKey key, Feature feature, zabr marker) {
        this.key = key;
        this.feature = feature;
    }

    /**
     * Static accessor so other classes in the package can read the feature without a getter.
     */
    static Feature featureOf(ApiFeatureKey featureKey) {
        return featureKey.feature;
    }

    /**
     * Static accessor for the stored ApiKey, returned as a raw type.
     */
    static ApiKey keyOf(ApiFeatureKey featureKey) {
        return featureKey.key;
    }

    @Override
    public final boolean equals(Object object) {
        if (object != null && object instanceof ApiFeatureKey) {
            ApiFeatureKey other = (ApiFeatureKey) object;
            // Both fields must match; an instance with an equal key but a different feature is a
            // different entry.
            return Objects.equal(this.key, other.key)
                    && Objects.equal(this.feature, other.feature);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances always produce equal
        // hashes.
        return Objects.hashCode(this.key, this.feature);
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("key", this.key).add("feature", this.feature).toString();
    }

}
