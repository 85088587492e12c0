/*
 * Decrypts hex-encoded DES ciphertext to a string with a key built once in the constructor from a
 * fixed string; only the decrypting Cipher instance is kept.
 */
package app.download;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {
    private Cipher cipher;

    /**
     * Uses the first 8 bytes of keyBytes as the DES key, zero-filling the rest when fewer are
     * given.
     */
    private static SecretKeySpec makeKey(byte[] keyBytes) {
        byte[] key = new byte[8];
        for (int i = 0; i < keyBytes.length && i < 8; i++) {
            key[i] = keyBytes[i];
        }
        return new SecretKeySpec(key, "DES");
    }

    /**
     * Each pair of hex characters becomes one byte, e.g. "0aFF" becomes {0x0A, (byte)0xFF}; an odd
     * length or a non-hex character throws before decryption. Both the hex text and the plaintext
     * use the platform default charset.
     */
    public final String decrypt(String data) throws BadPaddingException, IllegalBlockSizeException {
        byte[] dataBytes = data.getBytes();
        int arrLength = dataBytes.length;
        byte[] realByte = new byte[(arrLength / 2)];
        for (int i = 0; i < arrLength; i += 2) {
            realByte[i / 2] = (byte) Integer.parseInt(new String(dataBytes, i, 2), 16);
        }
        return new String(this.cipher.doFinal(realByte));
    }

    public DesCipher() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecretKeySpec desKey = makeKey("KEY_PLACEHOLDER".getBytes());
        Cipher encrypter = Cipher.getInstance("DES");
        encrypter.init(1, desKey);
        this.cipher = Cipher.getInstance("DES");
        // Mode 2 is Cipher.DECRYPT_MODE; decrypt reuses this one instance for every call.
        this.cipher.init(2, desKey);
    }
}
