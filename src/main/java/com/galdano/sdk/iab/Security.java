package com.galdano.sdk.iab;

import android.text.TextUtils;
import android.util.Base64;

import com.galdano.sdk.utils.CLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that the purchase data returned by Google Play in-app billing was signed by Google Play
 * for this app.
 */
public class Security {

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * Verifies the signature of purchase data.
     *
     * @param base64PublicKey the app's Google Play license key (Base64, X.509)
     * @param signedData      the purchase data (INAPP_PURCHASE_DATA)
     * @param signature       its Base64 signature (INAPP_DATA_SIGNATURE)
     * @return true only if the signature is valid; false on a missing argument, a key or signature
     * that can't be read, or any other failure
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            CLog.e("Axeso5", "Purchase verification failed: missing data");
            return false;
        }

        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
                    .generatePublic(new X509EncodedKeySpec(decodedKey));

            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes("UTF-8"));

            if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
                CLog.e("Axeso5", "Purchase verification failed: signature does not match");
                return false;
            }
            return true;
        } catch (Exception e) {
            // Unreadable key or signature, or a missing algorithm
            CLog.e("Axeso5", "Purchase verification failed: " + e.getMessage());
            return false;
        }
    }
}
