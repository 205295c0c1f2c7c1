/*
 * Builds DNS messages byte by byte in out, places each after a 28-byte prefix and gives
 * DnsMessage.parse a slice that starts at the message, the way a captured packet is handed over.
 * Name pointers count from the start of the message, while question offsets count from the start
 * of the whole frame. Fields are then written back through the header setters and PacketWriter.
 * Parse returns null for buffers that are too short or too long and for counts it does not accept.
 * JUnit builds a new instance for each test, so out starts empty every time.
 */
package net.zalrorix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;

/** DNS messages made by hand, parsed from inside a larger packet and written back. */
public class DnsMessageTest {
    /**
     * 20 bytes of IPv4 header without options plus 8 bytes of UDP header make 28.
     */
    private static final int PREFIX = 28; // IP and UDP headers before the DNS message

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * ByteArrayOutputStream.write keeps only the low byte of each int.
     */
    private DnsMessageTest w(int... bytes) {
        for (int b : bytes) out.write(b);
        return this;
    }

    private DnsMessageTest label(String name) {
        for (String part : name.split("\\.")) {
            w(part.length());
            out.write(part.getBytes(), 0, part.length());
        }
        return this;
    }

    /** The message after PREFIX bytes of another header, as a slice the way a caller hands it over. */
    private ByteBuffer packet() {
        byte[] msg = out.toByteArray();
        byte[] frame = new byte[PREFIX + msg.length];
        System.arraycopy(msg, 0, frame, PREFIX, msg.length);
        // Slicing after the offset makes position 0 the start of the message, while array() still
        // returns the whole frame.
        return ByteBuffer.wrap(frame, PREFIX, msg.length).slice();
    }

    @Test
    public void parsesQuery() {
        // id 0x1234, opcode 2 with recursion desired; one question www.example.com AAAA (28) IN (1)
        w(0x12, 0x34, 0x11, 0x00, 0, 1, 0, 0, 0, 0, 0, 0).label("www.example.com").w(0, 0, 28, 0, 1);
        DnsMessage m = DnsMessage.parse(packet());
        assertEquals(0x1234, m.header.id);
        assertFalse(m.header.flags.response);
        assertEquals(2, m.header.flags.opcode);
        assertTrue(m.header.flags.recursionDesired);
        assertFalse(m.header.flags.recursionAvailable);
        assertEquals(0, m.header.flags.responseCode);
        assertEquals(1, m.questions.length);
        assertEquals(0, m.answers.length + m.authorities.length + m.additionals.length);
        assertEquals("www.example.com", m.questions[0].name);
        assertEquals(28, m.questions[0].type);
        assertEquals(1, m.questions[0].qclass);
        // 28 + 12 = 40, counted from the start of the frame: after the prefix and the 12-byte
        // header.
        assertEquals(PREFIX + 12, m.questions[0].getOffset());
        assertEquals(21, m.questions[0].getLength());
        // The question is 17 bytes of name plus 2 of type and 2 of class, which makes 21; 12 + 21
        // = 33.
        assertEquals(12 + 21, m.length);
    }

    @Test
    public void parsesResponseWithCompressedNamesAndWritesItBack() {
        // QR, AA, RD | RA, rcode 3; 1 question, 2 answers, 1 authority, 1 additional
        w(0xAB, 0xCD, 0x85, 0x83, 0, 1, 0, 2, 0, 1, 0, 1);
        label("www.example.com").w(0, 0, 28, 0, 1);                         // question at 12, example.com at 16
        // TTL 0x0000012C is 300; the data length of 6 is the 4-byte "cdn" label plus a 2-byte
        // pointer.
        w(0xC0, 12, 0, 5, 0, 1, 0, 0, 0x01, 0x2C, 0, 6).label("cdn").w(0xC0, 16); // CNAME, name all pointer
        label("cdn").w(0xC0, 16, 0, 28, 0, 1, 0, 0, 0, 60, 0, 16);             // AAAA, label then pointer
        w(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
        w(0xC0, 16, 0, 2, 0, 1, 0, 0, 0x0E, 0x10, 0, 2, 0xC0, 16);             // NS, 3600 s
        w(0, 0, 41, 0x10, 0, 0, 0, 0, 0, 0, 0);                                // OPT: root name, class 4096
        ByteBuffer buffer = packet();
        DnsMessage m = DnsMessage.parse(buffer);

        DnsFlags f = m.header.flags;
        assertEquals((short) 0xABCD, m.header.id);
        assertTrue(f.response && f.authoritative && f.recursionDesired && f.recursionAvailable);
        assertFalse(f.truncated);
        assertEquals(0, f.opcode);
        assertEquals(0, f.reserved);
        assertEquals(3, f.responseCode);
        assertEquals("www.example.com", m.questions[0].name);
        assertEquals(28, m.questions[0].type);
        assertEquals(1, m.questions[0].qclass);

        ResourceRecord cname = m.answers[0];
        assertEquals("www.example.com", cname.name);
        assertEquals(5, cname.type);
        assertEquals(1, cname.recordClass);
        assertEquals(300, cname.ttl);
        // The record data is kept raw: the pointer inside it is not expanded.
        assertArrayEquals(new byte[]{3, 'c', 'd', 'n', (byte) 0xC0, 16}, cname.rdata);
        ResourceRecord aaaa = m.answers[1];
        assertEquals("cdn.example.com", aaaa.name);
        assertEquals(28, aaaa.type);
        assertEquals(60, aaaa.ttl);
        assertEquals(16, aaaa.dataLength);
        assertEquals(1, aaaa.rdata[15]);
        assertEquals("example.com", m.authorities[0].name);
        assertEquals(2, m.authorities[0].type);
        assertEquals(3600, m.authorities[0].ttl);
        // The root name parses as an empty string.
        assertEquals("", m.additionals[0].name);
        assertEquals(41, m.additionals[0].type);
        assertEquals(4096, m.additionals[0].recordClass);
        // Parsing consumes exactly the message bytes.
        assertFalse(buffer.hasRemaining());

        // Written back in place, in network order, then read again.
        m.header.setId((short) 0xBEEF);
        // The new counts make the second parse read only the first answer and skip the rest of the
        // bytes.
        m.header.setAnswerCount((short) 1);
        m.header.setAuthorityCount((short) 0);
        m.header.setAdditionalCount((short) 0);
        // The writer gets the whole frame array and the offset of the message inside it.
        PacketWriter writer = new PacketWriter(buffer.array(), PREFIX);
        // 0x8180 sets QR, RD and RA, clears AA and leaves response code 0.
        writer.setFlags((short) 0x8180);
        writer.setQuestionCount((short) 1);
        DnsMessage again = DnsMessage.parse(packet(buffer));
        assertEquals((short) 0xBEEF, again.header.id);
        assertTrue(again.header.flags.response && again.header.flags.recursionAvailable);
        assertFalse(again.header.flags.authoritative);
        assertEquals(0, again.header.flags.responseCode);
        assertEquals(1, again.answers.length);
        assertEquals("www.example.com", again.answers[0].name);
        assertEquals(0, again.authorities.length + again.additionals.length);
        // Writes four bytes from message offset 6 in big-endian order, 00 01 00 02, so byte 7 is
        // the low byte of the answer count and byte 9 that of the authority count.
        writer.setIntField6(0x00010002);
        assertEquals(1, buffer.array()[PREFIX + 7]);
        assertEquals(2, buffer.array()[PREFIX + 9]);
    }

    private static ByteBuffer packet(ByteBuffer old) {
        // A slice's capacity is the message length, so the new slice covers the same bytes.
        return ByteBuffer.wrap(old.array(), PREFIX, old.capacity()).slice();
    }

    @Test
    public void refusesWhatCannotBeAMessage() {
        // 11 bytes cannot hold the 12-byte header; 513 is one byte past 512, and both give null.
        assertNull(DnsMessage.parse(ByteBuffer.allocate(11)));
        assertNull(DnsMessage.parse(ByteBuffer.allocate(513)));
        w(0, 1, 1, 0, 0, 3, 0, 0, 0, 0, 0, 0);  // three questions
        assertNull(DnsMessage.parse(packet()));
        out.reset();
        w(0, 1, 1, 0, 0, 1, 0x80, 0, 0, 0, 0, 0);  // 32768 answers, a count with its high bit set
        assertNull(DnsMessage.parse(packet()));
    }
}
