package com.company.betswall.utils;

/**
 * Base64 codec for the encrypted strings of BetsWallSecurity. Encoded text has no line breaks.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * Decodes Base64 text; line breaks and other whitespace are skipped.
     *
     * @throws java.io.IOException if the text is not valid Base64
     */
    public static byte[] decode(String s) throws java.io.IOException {
        try {
            return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new java.io.IOException("Bad Base64 input", e);
        }
    }

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
