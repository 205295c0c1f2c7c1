/*
 * Reads one resource record: name, type, class, TTL, data length and that many bytes of record
 * data. It records the absolute start index and total byte length, resolving names the same way
 * Question does.
 */
package net.zalrorix;

import java.nio.ByteBuffer;

public class ResourceRecord {

    public static ResourceRecord parse(ByteBuffer buffer) {
        ResourceRecord rr = new ResourceRecord();
        rr.offset = buffer.arrayOffset() + buffer.position();
        rr.name = DnsMessage.readName(buffer, buffer.arrayOffset());

        rr.type = buffer.getShort();
        rr.recordClass = buffer.getShort();
        rr.ttl = buffer.getInt();

        rr.dataLength = buffer.getShort();
        // The mask reads the length as unsigned: a stored 0xFFFF becomes 65535, not -1. If fewer
        // bytes remain than the length says, ByteBuffer.get throws BufferUnderflowException.
        rr.rdata = new byte[0xFFFF & rr.dataLength];
        buffer.get(rr.rdata);

        rr.length = buffer.arrayOffset() + buffer.position() - rr.offset;
        return rr;
    }

    private int offset;


    private int length;

    public String name;
    public short type;
    public short recordClass;
    public int ttl;
    public short dataLength;
    public byte[] rdata;
}
