package mobi.renvafen.billing.security;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks purchase signatures: RSA over the signed data, against an X.509 public key given in
 * base64. A key or signature that cannot be read verifies false.
 */
public final class SignatureVerifier {

    private static final String TAG = SignatureVerifier.class.getSimpleName();
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    /**
     * Must match the algorithm the store signs with; any other makes every purchase fail
     * verification.
     */
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    private SignatureVerifier() {
    }

    /**
     * Empty data, key or signature fails without reaching the verifier.
     */
    public static boolean verifyPurchase(String base64Key, String signedData, String signature) {
        // An empty key fails here, so with an empty key no purchase ever verifies.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64Key) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        // An unreadable key decodes to null, which verify turns into false.
        return verify(decodeKey(base64Key), signature, signedData);
    }

    /**
     * Returns null when the key is not base64 or not an X.509 RSA key.
     */
    public static PublicKey decodeKey(String base64Key) {
        try {
            // Bad base64 and a key that is not X.509 RSA both throw; the catch below turns either
            // into null.
            byte[] decodedKey = Base64.decode(base64Key, Base64.DEFAULT);
            return KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (Exception e) {
            Log.e(TAG, "Invalid key specification.", e);
            return null;
        }
    }

    /**
     * Never throws: a null key, an unreadable signature and a mismatch all return false.
     */
    public static boolean verify(PublicKey publicKey, String signature, String signedData) {
        if (publicKey == null) {
            return false;
        }
        try {
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(publicKey);
            // The exact string the store signed is hashed as UTF-8 bytes; any change to it,
            // whitespace included, breaks the match.
            verifier.update(signedData.getBytes("UTF-8"));
            if (!verifier.verify(signatureBytes)) {
                Log.e(TAG, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Signature could not be read.", e);
            return false;
        }
    }
}
