/*
 * Reads one question entry, which is a name followed by a two-byte type and a two-byte class. It
 * records the entry's absolute start index and byte length so a caller can find or copy its raw
 * bytes.
 */
package net.zalrorix;

import java.nio.ByteBuffer;

public class Question {

    public static Question parse(ByteBuffer buffer) {
        Question q = new Question();
        q.offset = buffer.arrayOffset() + buffer.position();
        // Compression pointers are resolved from buffer.arrayOffset(), so they decode correctly
        // only when the message starts at the start of the buffer's view.
        q.name = DnsMessage.readName(buffer, buffer.arrayOffset());

        q.type = buffer.getShort();
        q.qclass = buffer.getShort();

        q.length = buffer.arrayOffset() + buffer.position() - q.offset;
        return q;
    }

    public String name;
    public short type;
    public short qclass;
    private int offset;
    private int length;

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }
}
