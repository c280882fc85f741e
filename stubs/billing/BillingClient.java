/*
 * Stand-in for the app store's billing service, which can't be had here. It takes no payment and
 * answers every purchase as unpaid; only a test's own call to setPaidForTest changes that.
 */
package billing;

public class BillingClient {
    private static boolean paid = false;

    public interface PurchaseCallback {
        void onResult(boolean paid);
    }

    public static void setPaidForTest(boolean paid) {
        BillingClient.paid = paid;
    }

    public static void purchase(String productKey, PurchaseCallback callback) {
        callback.onResult(paid);
    }
}
