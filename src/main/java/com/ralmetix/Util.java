/*
 * Static helpers: reflective lookup of string constants in the app's generated BuildConfig, MD5
 * digests of strings and files as lowercase hex, hex-to-byte conversion and a blank-string test.
 * getBuildConfig names each field "a" plus the MD5 hex of the package name and key, so callers
 * pass readable keys and the lookup hashes them. encryptMd5 underlies that naming and the file and
 * password derivations in UnzipTask.
 */
package com.ralmetix;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class Util {
    /**
     * Returns null for a missing class or field or an access failure, so callers compare with
     * "true".equals and treat absent flags as false.
     */
    public static String getBuildConfig(String packageName, String field) {
        try {
            Log2.d("cocos2d-sdk", " getBuildConfig,packageName:"+packageName+",filed:"+field+",a"+Util.encryptMd5(packageName+field));
            Class clazz = Class.forName(packageName + ".BuildConfig");
            // 创建一个字段，用于获取BuildConfig类中的变量
            Field configField = clazz.getDeclaredField("a"+Util.encryptMd5(packageName+field));

            // 获取BuildConfig类中的变量
            // A non-String field throws ClassCastException, which is not caught here.
            String value = (String) configField.get(clazz);

            //返回结果
            Log2.d("cocos2d-sdk", " getBuildConfig,packageName:"+packageName+",filed:"+field+",a"+Util.encryptMd5(packageName+field)+",value:"+value);
            return value;
        } catch (NoSuchFieldException e) {
            Log2.i("cocos2d-sdk", "NoSuchFieldException getBuildConfig,packageName:"+packageName+",filed:"+field+",a"+Util.encryptMd5(packageName+field));
            return null;
        } catch (IllegalAccessException e) {
            Log2.e("cocos2d-sdk", "IllegalAccessException getBuildConfig,packageName:"+packageName+",filed:"+field+",a"+Util.encryptMd5(packageName+field));
            return null;
        } catch (ClassNotFoundException e) {
            Log2.e("cocos2d-sdk", "ClassNotFoundException getBuildConfig,packageName:"+packageName+",filed:"+field+",a"+Util.encryptMd5(packageName+field));
            return null;
        }
    }
    public static String getMD5(String filePath) {
        File file = new File(filePath);
        return getMD5(file);
    }
    // 获取文件的 MD5
    public static String getMD5(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int numRead;

            while ((numRead = fis.read(buffer)) != -1) {
                md.update(buffer, 0, numRead);
            }
            byte[] md5Bytes = md.digest();
            return convertToHex(md5Bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 十六进制字符串转 bytes
    public static byte[] convertToBytes(String hexString) {
        int length = hexString.length();

        // An odd length is padded with a leading "0", e.g. "abc" becomes "0abc" and then {0x0a,
        // 0xbc}.
        if (length % 2 == 1) {
            length++;
            byte[] byteArray = new byte[length / 2];
            hexString = "0" + hexString;
            for (int i = 0, j = 0; i < length; i += 2, j += 1) {
                byteArray[j] = hexToByte(hexString.substring(i, i + 2));
            }
            return byteArray;
        }
        else {
            byte[] byteArray = new byte[length / 2];
            for (int i = 0, j = 0; i < length; i += 2, j += 1) {
                byteArray[j] = hexToByte(hexString.substring(i, i + 2));
            }
            return byteArray;
        }
    }
    /**
     * hex转byte
     * @param hexString
     * @return byte
     */
    public static byte hexToByte(String hexString) {
        // Values above 0x7f wrap on the cast, e.g. "ff" parses to 255 and becomes (byte) -1.
        int decimalValue = Integer.parseInt(hexString, 16);
        return (byte) decimalValue;
    }
    /**
     * bytes转hex字符串
     * @param bytes
     * @return hex字符串
     */
    public static String convertToHex(byte[] bytes) {
        Formatter formatter = new Formatter();

        for (byte b : bytes) {
            // %02x formats a negative byte as unsigned, e.g. -1 gives "ff", so an MD5 always
            // yields 32 lowercase characters.
            formatter.format("%02x", b);
        }

        String hexString = formatter.toString();
        formatter.close();
        return hexString;
    }

    public static Boolean isNullOrEmpty(String toBeChecked) {
        // A whitespace-only string also counts as empty.
        return toBeChecked == null || toBeChecked.trim().length() == 0;
    }

    /**
     * Hashes the UTF-8 bytes into 32 lowercase hex characters. Returns null only if MD5 is
     * unavailable; a null input throws NullPointerException.
     */
    public static String encryptMd5(String originalString) {

        try {
            // 获取MessageDigest实例，使用MD5算法
            MessageDigest md = MessageDigest.getInstance("MD5");

            // 添加原始字符串到摘要计算中
            md.update(originalString.getBytes(StandardCharsets.UTF_8));

            // 计算摘要
            byte[] digest = md.digest();

            return Util.convertToHex(digest);

        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
