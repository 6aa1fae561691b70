package base.common.util;

import java.security.SecureRandom;

/**
 * Helpers of the QR login.
 */
public final class CommonUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CommonUtils() {
    }

    /**
     * A fresh random value, 32 hex digits, that ties a pushed login to the QR code it answers.
     */
    public static String createNonce() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder nonce = new StringBuilder();
        for (byte b : bytes) {
            nonce.append(String.format("%02x", b));
        }
        return nonce.toString();
    }
}
