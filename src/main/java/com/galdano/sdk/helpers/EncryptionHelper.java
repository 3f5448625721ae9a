package com.galdano.sdk.helpers;

import com.galdano.sdk.secure.Store;
import com.galdano.sdk.utils.CLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing helpers for the data shared with the backend and Google Play.
 */
public class EncryptionHelper {

    //region Public Methods

    /**
     * Shared secret, kept by the secure store. Without its native library it is empty.
     */
    public static String getSecret() {
        return Store.get().getSecureString(Store.SECRET);
    }

    /**
     * @param text text to hash
     * @return MD5 of the UTF-8 text in lower case hexadecimal
     */
    public static String md5(String text) {
        return digest("MD5", text);
    }

    /**
     * One-way encoding of a text (SHA-256, lower case hexadecimal). The same text always gives
     * the same result, so a value can be checked later by encoding its source again.
     *
     * @param text text to encode
     * @return the encoded text
     */
    public static String encrypt(String text) {
        return digest("SHA-256", text);
    }

    /**
     * Checks a token made with {@link #encrypt(String)} from the product id and the secret, e.g.
     * the developer payload of an in-app purchase.
     *
     * @param productId product id the token was made for
     * @param token     token to check
     * @return true if and only if the token matches the product id
     */
    public static boolean validateEncryptedToken(String productId, String token) {
        return productId != null && token != null && token.equals(encrypt(productId + getSecret()));
    }

    //endregion

    //region Private Methods

    private static String digest(String algorithm, String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] hash = messageDigest.digest(text.getBytes("UTF-8"));

            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both are always available on Android
            CLog.e("Axeso5", e.getMessage());
            return "";
        }
    }

    //endregion
}
