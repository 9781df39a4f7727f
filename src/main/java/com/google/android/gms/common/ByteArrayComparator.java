/*
 * Orders byte arrays lexicographically with each byte read as unsigned; compare simply delegates
 * to compareBytes, which scans the common prefix and then falls back to length.
 */
package com.google.android.gms.common;

import java.util.Comparator;

final class ByteArrayComparator implements Comparator<byte[]> {
    ByteArrayComparator() {
    }

    public int compareBytes(byte[] leftBytes, byte[] rightBytes) {
        int minimumLength = Math.min(leftBytes.length, rightBytes.length);

        for(int i = 0; i < minimumLength; ++i) {
            // Masking with 255 maps bytes to 0..255, so a byte of 0x80 (signed -128) sorts after
            // 0x7F (127) rather than before it.
            int leftByte = leftBytes[i] & 255;
            int rightByte = rightBytes[i] & 255;
            if (leftByte != rightByte) {
                return leftByte - rightByte;
            }
        }

        // With equal prefixes the shorter array sorts first, e.g. {1} before {1, 2} gives 1 - 2 =
        // -1.
        return leftBytes.length - rightBytes.length;
    }

    @Override
    public int compare(byte[] leftBytes, byte[] rightBytes) {
        return this.compareBytes(leftBytes, rightBytes);
    }
}
