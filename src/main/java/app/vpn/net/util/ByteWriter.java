/*
 * Stateless static helpers. writeShort fills two bytes and writeInt four, so the array needs that
 * much room from offset on, or it throws.
 */
package app.vpn.net.util;

/**
 * Writes numbers into a byte array in network order (big-endian), the most significant byte at
 * the given offset.
 */
public class ByteWriter {

    public static void writeShort(byte[] data, int offset, short value) {
        // Each shift moves the wanted byte down, and the cast keeps the low eight bits. For
        // example, 0x1234 is written as 0x12 then 0x34.
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
    }

    public static void writeInt(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }
}
