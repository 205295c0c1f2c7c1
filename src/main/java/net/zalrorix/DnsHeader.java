/*
 * Reads the 12-byte DNS header from the buffer's current position and advances the buffer past it.
 * It keeps the backing array and the header's absolute start index so the setters can later write
 * fields back into the raw packet. The setters write only to the array, so the parsed fields keep
 * their old values.
 */
package net.zalrorix;

import app.vpn.net.util.ByteWriter;

import java.nio.ByteBuffer;

public class DnsHeader {

    public static DnsHeader parse(ByteBuffer buffer) {
        // The start index must be captured before the getShort calls move the position.
        DnsHeader header = new DnsHeader(buffer.array(), buffer.arrayOffset()  +buffer.position());
        header.id = buffer.getShort();
        header.flags = DnsFlags.parse(buffer.getShort());
        header.questionCount = buffer.getShort();
        header.answerCount = buffer.getShort();
        header.authorityCount = buffer.getShort();
        header.additionalCount = buffer.getShort();
        return header;
    }

    public byte[] data;
    public int offset;
    public short id;
    public DnsFlags flags;
    public short questionCount;
    public short answerCount;
    public short authorityCount;
    public short additionalCount;

    public DnsHeader(byte[] data, int offset) {
        this.offset = offset;
        this.data = data;
    }

    /**
     * The byte offsets follow the header layout: id at 0, answer count at 6, authority count at 8,
     * additional count at 10, each stored as two bytes.
     */
    public void setAdditionalCount(short additionalCount) {
        ByteWriter.writeShort(data, offset + 10, additionalCount);
    }

    public void setId(short id) {
        ByteWriter.writeShort(data, offset + 0, id);
    }

    public void setAnswerCount(short answerCount) {
        ByteWriter.writeShort(data, offset + 6, answerCount);
    }

    public void setAuthorityCount(short authorityCount) {
        ByteWriter.writeShort(data, offset + 8, authorityCount);
    }
}
