package app.texture;

/**
 * An implementation of the Cipher interface for bitwise XOR operations.
 */
public class XorCipher implements Cipher {

   /**
    * XOR with the same key is its own inverse, so this one class both ciphers and deciphers the
    * same data.
    */
   private final byte key;

   /**
    * Constructs a new XorCipher with a key for performing bitwise
    * XOR operations.
    * @param key the key
    */
   public XorCipher(byte key) {
      this.key = key;
   }

   /**
    * Performs a bitwise XOR operation on an input
    * set of bytes using a key passed into the constructor.
    * @param data the data to XOR
    * @param inPlace whether the original array or a copy should have its data XOR'ed
    * @return the XOR'ed byte array
    */
   public byte[] xorBytes(byte[] data, boolean inPlace) {
      if (data == null) throw new IllegalArgumentException("Byte array must not null");
      // With inPlace, the caller's array is overwritten and returned; otherwise data is left
      // untouched. Example: 0x5A ^ 0x0F = 0x55, and 0x55 ^ 0x0F = 0x5A again.
      byte[] result = inPlace ? data : new byte[data.length];
      for (int i = 0; i < data.length; i ++) result[i] = (byte) (data[i] ^ key);
      return result;
   }

   @Override
   public byte[] transformBytes(byte[] data, boolean inPlace) {
      return xorBytes(data, inPlace);
   }

   @Override
   public byte transformByte(byte value) {
      return (byte) (value ^ key);
   }
}
