package mobi.renvafen.unity.purchase.util;

/**
 * Outcome of a billing operation: the service's response code (0 is OK), or a negative code of
 * IabHelper's own, with a message.
 */
public class PurchaseResult {

    private final int response;
    private final String message;

    PurchaseResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only a response of exactly 0 is success; every other service code and every negative helper
     * code counts as failure.
     */
    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
