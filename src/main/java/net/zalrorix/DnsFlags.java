/*
 * Unpacks the 16-bit DNS header flags word into separate fields. The short is byte-swapped first,
 * so the shifts below read the first flag byte from bits 7 to 0 and the second from bits 15 to 8.
 */
package net.zalrorix;

public class DnsFlags {

    public boolean response;
    public int opcode;
    public boolean authoritative;
    public boolean truncated;
    public boolean recursionDesired;
    public boolean recursionAvailable;
    public int reserved;
    public int responseCode;

    public static DnsFlags parse(short flags) {
        flags = Short.reverseBytes(flags);
        DnsFlags header = new DnsFlags();
        header.response = (flags >> 7 & 1) == 1;
        header.opcode = flags >> 3 & 0x0F;
        header.authoritative = (flags >> 2 & 1) == 1;
        header.truncated = (flags >> 1 & 1) == 1;
        header.recursionDesired = (flags & 1) == 1;
        // Masking with 0xFFFF is required because a swapped value with bit 15 set is a negative
        // short. For example, 0x8180 swaps to 0x8081, which gives response, recursionDesired and
        // recursionAvailable true, and opcode and responseCode 0.
        header.recursionAvailable = ((flags & 0xFFFF) >> 15) == 1;
        header.reserved = flags >> 12 & 0x07;
        header.responseCode = flags >> 8 & 0x0F;
        return header;
    }
}
