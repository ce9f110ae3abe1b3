/*
 * Runnable wrapper around TwoSidedApiClient.combineResults, so the merge of both sides' results
 * can be posted and run later under the client's lock.
 */
package com.google.android.gms.common.api.internal;

final class CombineResultsRunnable implements Runnable {

    final TwoSidedApiClient client;

    CombineResultsRunnable(TwoSidedApiClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        // combineResults runs under the manager's lock, which is released even if combineResults throws.
        TwoSidedApiClient.lockOf(this.client).lock();
        try {
            TwoSidedApiClient.combineResults(this.client);
        } finally {
            TwoSidedApiClient.lockOf(this.client).unlock();
        }
    }

}
