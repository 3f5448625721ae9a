package com.galdano.sdk.helpers;

import android.util.Patterns;

import com.galdano.sdk.utils.Constants;

import java.math.BigDecimal;

/**
 * Helpers for the data the user types: validation rules and formatting.
 */
public class DataHelper {

    //region Public Methods

    /**
     * @param text text to hash
     * @return MD5 of the text in lower case hexadecimal
     */
    public static String md5(String text) {
        return EncryptionHelper.md5(text);
    }

    /**
     * @param email e-mail address
     * @return true if it is a well formed e-mail address
     */
    public static boolean validateEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * @param username user name
     * @return true if its length is within the sign up limits
     */
    public static boolean validateUsername(String username) {
        return username != null
                && username.length() >= Constants.SIGN_UP_MINIMUM_USERNAME_LENGTH
                && username.length() <= Constants.SIGN_UP_MAXIMUM_USERNAME_LENGTH;
    }

    /**
     * @param password       password
     * @param repeatPassword the password typed again
     * @return true if both are equal and long enough
     */
    public static boolean validatePassword(String password, String repeatPassword) {
        return password != null
                && password.equals(repeatPassword)
                && password.length() >= Constants.SIGN_UP_REQUIRED_PASSWORD_LENGTH;
    }

    /**
     * @param value a price
     * @return the value rounded to two decimals, e.g. "30.13"
     */
    public static String roundFloat(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    //endregion
}
