/*
 * Converts between byte arrays and lowercase hexadecimal text, two digits per byte.
 */
package com.ralmetix;

import java.util.Formatter;

public class XHex {
    public static String convertToHex(byte[] raw) {
        Formatter f = new Formatter();

        for(int i = 0; i < raw.length; ++i) {
            // %02x prints a negative byte as its unsigned value, so -1 becomes "ff".
            f.format("%02x", raw[i]);
        }

        String ret = f.toString();
        f.close();
        return ret;
    }

    public static byte[] convertToBytes(String hex) {
        byte[] raw;
        // Odd-length input gets a leading zero, so "abc" becomes "0abc" and decodes to 0x0a, 0xbc.
        if (hex.length() % 2 == 1) {
            raw = new byte[(hex.length() + 1) / 2];
            hex = "0" + hex;
        } else {
            raw = new byte[hex.length() / 2];
        }

        int j = 0;

        for(int i = 0; i < hex.length(); i += 2) {
            raw[j] = hexToByte(hex.substring(i, i + 2));
            ++j;
        }

        return raw;
    }

    public static byte hexToByte(String hexString) {
        // Two digits parse to 0–255, and the cast wraps values above 127, so "ff" gives -1.
        // Non-hex characters throw NumberFormatException.
        return (byte)Integer.parseInt(hexString, 16);
    }

}
