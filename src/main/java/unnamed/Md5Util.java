/*
 * Computes the lowercase hex MD5 of a string's default-charset bytes with one digest created when
 * the class loads. If MD5 is unavailable, class initialization fails with
 * UnsupportedDigestAlgorithmException.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.impl.auth.UnsupportedDigestAlgorithmException;

public final class Md5Util {
    
    /**
     * One MessageDigest shared by all callers, so md5 is synchronized.
     */
    private static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger.e("MD5", "Get MD5 Digest failed.");
            throw new UnsupportedDigestAlgorithmException("MD5", e);
        }
    }
    
    /**
     * 对指定字符串进行MD5哈希运算
     */
    public static final synchronized String md5(String msg) {
        byte[] buffer, digested;

        buffer = msg.getBytes();
        // digest() also resets the shared instance, so each call starts from a clean state.
        digested = digest.digest(buffer);

        StringBuffer hexString = new StringBuffer();
        int i;
        for (i = 0; i < digested.length; i++) {
            // Each byte is masked to 0..255 and zero-padded, so the 16 bytes give 32 hex
            // characters.
            int tmpByte = digested[i] & 0xff;
            if (tmpByte < 16)
                hexString.append("0");
            hexString.append(Integer.toHexString(tmpByte));
        }

        return hexString.toString();
    }

}
