/*
 * Encrypts and decrypts byte arrays with Triple DES (DESede) in CBC or ECB mode, always with PKCS5
 * padding. Each static method builds the key and a fresh Cipher on every call, keeping no state
 * between calls. Any JCE exception is passed on to the caller.
 */
package app.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 用于加解密数据
 */
public class TripleDesCipher {

    public static byte[] decryptCbc(byte[] key, byte[] iv, byte [] encrypted_data) throws Exception {
        // DESedeKeySpec takes the first 24 bytes of key and throws InvalidKeyException when fewer
        // are given.
        DESedeKeySpec desKeySpec = new DESedeKeySpec(key);
        SecretKey securekey = SecretKeyFactory.getInstance("desede").generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // The IV must be 8 bytes, one DESede block, and must match the IV used to encrypt.
        IvParameterSpec iv_spec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, securekey, iv_spec);
        // A wrong key or IV usually surfaces here as a BadPaddingException when the padding check
        // fails.
        return cipher.doFinal(encrypted_data);
    }

    public static byte[] decryptEcb(byte[] key, byte[] encrypted_data) throws Exception {
        DESedeKeySpec desKeySpec = new DESedeKeySpec(key);
        SecretKey securekey = SecretKeyFactory.getInstance("desede").generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, securekey);
        return cipher.doFinal(encrypted_data);
    }

    public static byte[] encryptCbc(byte[] key, byte[] iv, byte[] unencrypted_data) throws Exception {
        DESedeKeySpec desKeySpec = new DESedeKeySpec(key);
        SecretKey securekey = SecretKeyFactory.getInstance("desede").generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv_spec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, securekey, iv_spec);
        // Output is padded up to the next multiple of 8: 13 bytes give 16, and 16 bytes give 24
        // because a full block of padding is added.
        return cipher.doFinal(unencrypted_data);
    }

    public static byte[] encryptEcb(byte[] key, byte[] unencrypted_data) throws Exception {
        DESedeKeySpec desKeySpec = new DESedeKeySpec(key);
        SecretKey securekey = SecretKeyFactory.getInstance("desede").generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, securekey);
        return cipher.doFinal(unencrypted_data);
    }

    /**
     * Performs the same steps as decryptEcb.
     */
    public static byte[] decryptEcbBytes(byte[] key, byte[] encrypted_data) throws Exception {
        DESedeKeySpec desKeySpec = new DESedeKeySpec(key);
        SecretKey securekey = SecretKeyFactory.getInstance("desede").generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, securekey);
        return cipher.doFinal(encrypted_data);
    }
}
