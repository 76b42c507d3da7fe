/*
 * Derives a key string and stores it in HashUtil2.key. The salt is encoded as UTF-8, hashed with
 * MD5, hex-encoded in lowercase and then combined with the salt by xorStrings. If the hex result
 * is not 32 characters long, a RuntimeException is thrown instead of storing a key.
 */
package app.core;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {
    public final static void computeKeyHash() {
        final String SALT = "";
        byte[] saltBytes;
        
        try {
            saltBytes = SALT.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("GameCore", "UTF-8 encoding not supported on this platform", e);
            throw new IllegalStateException("&error=UTF8_Not_Available");
        }   
        
        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(saltBytes);
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        
        String hashed = toHexString(digest);
        
        // MD5 yields 16 bytes, which toHexString turns into 32 characters.
        if (hashed.length() != 32) {
            throw new RuntimeException("computation!!" + hashed.length());
        }
        else {
            HashUtil2.key = xorStrings(hashed, SALT);
        }
    }
    
    /**
     * XORs characters pairwise over the shorter length, then appends the longer string's remaining
     * characters unchanged; for example "abc" with "x" gives ('a' ^ 'x') followed by "bc".
     */
    private static String xorStrings(String s1, String s2) {
        StringBuilder sb = new StringBuilder();
        
        int commonLength = Math.min(s1.length(), s2.length());
        
        for (int i=0; i<commonLength; i++) {
            char c = (char) (s1.charAt(i) ^ s2.charAt(i));
            sb.append(c);
        }
        for (int i=commonLength; i<s1.length(); i++) {
            sb.append(s1.charAt(i));
        }
        for (int i=commonLength; i<s2.length(); i++) {
            sb.append(s2.charAt(i));
        }
        
        return sb.toString();
    }
    
    private static String toHexString(byte[] bytes) {
        String result = null;
        
        final String[] ALPHABET = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
        final int NIBBLE_MASK = 15;

        // Returns null for a null or empty array; otherwise it writes two characters per byte,
        // high nibble first.
        if ((bytes != null) && (bytes.length > 0)) {

            StringBuffer hexResult = new StringBuffer(2 * bytes.length);

            for (int i = 0; i < bytes.length; i++) {
                            
                // The mask drops the sign bits that >>> leaves after the byte is promoted to int:
                // byte 0xA7 gives high 10 and low 7, so the output is "a7".
                byte high = (byte) ((bytes[i] >>> 4) & NIBBLE_MASK);
                hexResult.append(ALPHABET[high]);
                            
                byte low = (byte) (bytes[i] & NIBBLE_MASK);
                hexResult.append(ALPHABET[low]);

            }

            result = new String(hexResult);
        }
        
        return result;
    }
}
