package billing;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mg.pay.market.errors.MarketException;

/**
 * Stand-in for the payment services the publishers charge through: PayPal, the Google market's
 * in-app billing, the social service's credits and the Gfan and 91 markets' billing. No service is
 * reached: every payment answers unpaid (status 3, cancelled), unless a test sets the answer with
 * setAnswerForTest. The Google market bills only where its store app is installed.
 */
public final class Billing {
    public static final int PAID = 1;
    public static final int CANCELLED = 3;

    private static final String MARKET_PACKAGE = "com.android.vending";
    private static int answer = CANCELLED;

    /** Tests only: the status the next payments answer. */
    public static void setAnswerForTest(int status) {
        answer = status;
    }

    /** Charges amount in currency for the order through service; returns the payment's status. */
    public static int pay(String service, String orderId, float amount, String currency) {
        android.util.Log.d("billing", service + " " + orderId + " " + amount + " " + currency + " -> " + answer);
        return answer;
    }

    /** The Google market's billing; it needs the store app on the device. */
    public static int payOnMarket(Context context, String orderId, float amount, String currency)
            throws MarketException {
        try {
            context.getPackageManager().getPackageInfo(MARKET_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new MarketException("in-app billing is not supported: no market app");
        }
        return pay("market", orderId, amount, currency);
    }
}
