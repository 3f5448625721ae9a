package com.galdano.sdk.models;

import com.galdano.sdk.helpers.EncryptionHelper;

import java.util.Date;

/**
 * Model to save the pending credits to transfer by IAB
 *
 */
public class PendingCredits extends BaseModel {

    private transient long EXPIRATION_TIME = 1000 * 60 * 5; // 5 Minutes

    // region Member Variables ---------------------------------------------------------------------
    private String signature;
    private long credits;
    private long transactionId;
    private long timestamp;
    // endregion

    // region Constructors -------------------------------------------------------------------------
    public PendingCredits() {
        timestamp = new Date().getTime();
    }
    // endregion

    // region Getters ------------------------------------------------------------------------------
    public long getCredits() {
        return credits;
    }

    public String getSignature() {
        return signature;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTransactionId() {
        return transactionId;
    }
    // endregion

    // region Setters ------------------------------------------------------------------------------
    public void setCredits(long credits) {
        this.credits = credits;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }
    // endregion

    public boolean hasExpired() {
        return (new Date().getTime() - timestamp) > EXPIRATION_TIME;
    }

    /**
     * Validate pending credits expiration
     *
     * @return true if and only if the data is valid and not expired. Otherwise, false
     */
    public boolean validateCredits() {
        final boolean isValidData = validateData();
        return !hasExpired() && isValidData;
    }

    /**
     * Check the signature against the credits information
     *
     * @return true if and only if the data is valid. Otherwise, false
     */
    public boolean validateData() {
        String secureKey = EncryptionHelper.getSecret();
        String hashData = String.valueOf(credits) + String.valueOf(transactionId) + secureKey;
        String md5Hash = EncryptionHelper.md5(hashData);
        return md5Hash.equals(signature);
    }
}
