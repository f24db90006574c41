package app.texture;

/**
 * An interface for a generic cipher that transforms a set of bytes or a single byte.
 */
public interface Cipher {

   /**
    * Transforms a given array of bytes using a specified transformation function.
    * @param data the original array of bytes
    * @param inPlace whether or not to transform the original array
    * @return the transformed byte array (depends on <code>inPlace</code>)
    */
   byte[] transformBytes(final byte[] data, final boolean inPlace);

   /**
    * Transforms a given byte using a specified transformation function
    * @param value the byte to transform
    * @return the transformed byte
    */
   byte transformByte(byte value);

}
