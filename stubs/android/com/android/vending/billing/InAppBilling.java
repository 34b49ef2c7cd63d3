// Stand-in for the Play Store's in-app billing: no store is reachable here, so every product
// answers unpaid. Only a test's own call may mark one purchased.
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

public final class InAppBilling {

    private static final Set<String> purchased = new HashSet<>();

    private InAppBilling() {
    }

    public static synchronized boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    /**
     * For tests only.
     */
    public static synchronized void setPurchasedForTest(String productId, boolean isPurchased) {
        if (isPurchased) {
            purchased.add(productId);
        } else {
            purchased.remove(productId);
        }
    }
}
