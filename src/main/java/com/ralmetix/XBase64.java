/*
 * Wraps Android's Base64 codec with UTF-8 string conversion. Every overload passes NO_WRAP, so
 * encoded output never contains line breaks.
 */
package com.ralmetix;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class XBase64 {

    public static byte[] getUTF8Bytes(String data) {
        return data.getBytes(StandardCharsets.UTF_8);
    }

    public static String encodeBase64String(String data) {
        return new String(Base64.encode(getUTF8Bytes(data),Base64.NO_WRAP));
    }

    public static String encodeBase64String(byte[] data) {
        return new String(Base64.encode(data,Base64.NO_WRAP));
    }

    public static byte[] encodeBase64(byte[] data) {
        return Base64.encode(data,Base64.NO_WRAP);
    }

    public static byte[] encodeBase64(String data) {
        return Base64.encode(getUTF8Bytes(data),Base64.NO_WRAP);
    }

    public static String decodeBase64String(String data) {
        return new String(Base64.decode(getUTF8Bytes(data),Base64.NO_WRAP));
    }

    public static String decodeBase64String(byte[] data) {
        return new String(Base64.decode(data,Base64.NO_WRAP));
    }

    public static byte[] decodeBase64(byte[] data) {
        return Base64.decode(data,Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String data) {
        return Base64.decode(getUTF8Bytes(data),Base64.NO_WRAP);
    }

    /**
     * Reads the input as hex with optional ':' or '-' separators, as in "0a:1b". That input
     * becomes "0a1b", decodes to the bytes 0x0a 0x1b, and encodes to "Chs=".
     */
    public static String encodeBase64StringFrom(String obj) {
        if(obj.contains(":")){
            obj=  obj.replace(":","");
        }
        if(obj.contains("-")){
            obj= obj.replace("-","");
        }
        return encodeBase64String(XHex.convertToBytes(obj));
    }

}
