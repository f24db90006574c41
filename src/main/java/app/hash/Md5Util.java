/*
 * Hashes the string's bytes, encoded in the platform default charset, with MD5 and returns the
 * digest as uppercase hex.
 */
package app.hash;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5Hex(String message) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(message.getBytes());
        byte[] hash = md.digest();
        // The BigInteger is read as positive and %032X pads with zeros, so leading zero bytes
        // survive and the result is always 32 characters.
        return String.format("%032X", new BigInteger(1, hash));
    }
}
