/*
 * Encrypts and decrypts strings with AES in two forms: a GCM pair that takes a hex key, hex nonce
 * and hex ciphertext, and an ECB/PKCS5 pair that uses the key's UTF-8 text as raw key bytes and
 * carries ciphertext as Base64. Hex and Base64 conversion is handed to XHex and XBase64. Every
 * checked failure, including a rejected key length, is rethrown wrapped in a RuntimeException.
 */
package com.ralmetix;

import java.nio.charset.StandardCharsets;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class XAes {
    private static  String cipherAlgorithm = "AES/GCM/NoPadding";
    private static  String keyAlgorithm = "AES";
    /**
     * The key is hex, so its decoded length must be 16, 24 or 32 bytes. For example, a
     * 32-character key gives 16 bytes and passes, while 40 characters give 20 bytes and fail the
     * multiple-of-8 test. The 128-bit GCM tag is appended to the ciphertext, so with an iv the hex
     * result is 32 characters longer than twice the plaintext's UTF-8 length.
     */
    public static String facebookInstallReferrerAESEncrypt(String plainText, String key, String iv) {
        try {
            byte[] plainTextAsBytes = plainText.getBytes("UTF-8");
            byte[] keyBuffer = XHex.convertToBytes(key);
            if (keyBuffer.length % 8 == 0 && keyBuffer.length >= 16 && keyBuffer.length <= 32) {
                Cipher cipher = Cipher.getInstance(cipherAlgorithm);
                SecretKeySpec keySpec = new SecretKeySpec(keyBuffer, keyAlgorithm);
                // When Util.isNullOrEmpty accepts iv, the cipher is initialized without parameters
                // and the provider chooses the nonce.
                if(!Util.isNullOrEmpty(iv)){
                    AlgorithmParameterSpec params = new GCMParameterSpec(128, XHex.convertToBytes(iv));
                    cipher.init(Cipher.ENCRYPT_MODE, keySpec, params);
                }else {
                    cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                }
                byte[] encryptedBytes = cipher.doFinal(plainTextAsBytes);
                return XHex.convertToHex(encryptedBytes);
            } else {
                throw new Exception("AES密钥长度不合法");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



    /**
     * Reverses the hex GCM path. The ciphertext hex must include the trailing tag, the key passes
     * the same 16/24/32-byte check, and the iv is always decoded here. The plaintext is read back
     * as UTF-8.
     */
    public static String facebookInstallReferrerAESDecrypt(String cipherText, String key , String iv) {
        try {
            byte[] cipherTextAsBytes = XHex.convertToBytes(cipherText);
            byte[] keyBuffer = XHex.convertToBytes(key);
            if (keyBuffer.length % 8 == 0 && keyBuffer.length >= 16 && keyBuffer.length <= 32) {
                IvParameterSpec ivSpec = new IvParameterSpec(XHex.convertToBytes(iv));
                Cipher cipher = Cipher.getInstance(cipherAlgorithm);
                SecretKeySpec keySpec = new SecretKeySpec(keyBuffer, keyAlgorithm);
                cipher.init(Cipher.DECRYPT_MODE, keySpec,ivSpec);
                byte[] decryptedBytes = cipher.doFinal(cipherTextAsBytes);
                return new String(decryptedBytes, "UTF-8");
            } else {
                throw new Exception("AES密钥长度不合法");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The key's UTF-8 bytes are used directly, so it must encode to 16, 24 or 32 bytes, such as a
     * 16-character ASCII string. Any other length fails at init and surfaces as a
     * RuntimeException.
     */
    public static String encrypt3(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return XBase64.encodeBase64String(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public static String decrypt3(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(XBase64.decodeBase64(data)));
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }
}
