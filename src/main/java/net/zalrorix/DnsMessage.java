/*
 * Parses a whole DNS message from a buffer positioned at its first byte. It reads the header,
 * checks the record counts, then reads the question, answer, authority and additional sections in
 * order from the same buffer, because each section starts where the previous one ended. readName
 * decodes length-prefixed labels and follows compression pointers. A null return means the size or
 * the counts were out of range, while truncated data inside a section surfaces as an exception
 * from the buffer reads.
 */
package net.zalrorix;

import java.nio.ByteBuffer;

/**
 * Parsed DNS message.
 */
public class DnsMessage {

    public static DnsMessage parse(ByteBuffer buffer) {

        // Only messages from 12 bytes, the header size, up to 512 bytes are accepted.
        if (buffer.limit() < 12 || buffer.limit() > 512) {
            return null;
        }


        DnsMessage msg = new DnsMessage();
        msg.length = buffer.limit();
        msg.header = DnsHeader.parse(buffer);
        // The 0xFFFF masks treat the counts as unsigned, so a count with the top bit set reads as
        // over 32767 and is rejected. It is never taken as a negative number. After this check
        // every count lies between 0 and the cap, so the array sizes below are never negative.
        if ((msg.header.questionCount & 0xFFFF) > 2 || (msg.header.answerCount & 0xFFFF) > 50 || (msg.header.authorityCount & 0xFFFF) > 50 || (msg.header.additionalCount & 0xFFFF) > 50) {
            return null;
        }
        msg.questions = new Question[msg.header.questionCount];
        msg.answers = new ResourceRecord[msg.header.answerCount];
        msg.authorities = new ResourceRecord[msg.header.authorityCount];
        msg.additionals = new ResourceRecord[msg.header.additionalCount];
        for (int i = 0; i < msg.questions.length; i++) {
            msg.questions[i] = Question.parse(buffer);
        }
        for (int i = 0; i < msg.answers.length; i++) {
            msg.answers[i] = ResourceRecord.parse(buffer);
        }
        for (int i = 0; i < msg.authorities.length; i++) {
            msg.authorities[i] = ResourceRecord.parse(buffer);
        }
        for (int i = 0; i < msg.additionals.length; i++) {
            msg.additionals[i] = ResourceRecord.parse(buffer);
        }
        return msg;
    }

    public DnsHeader header;
    public Question[] questions;
    public ResourceRecord[] answers;
    public ResourceRecord[] authorities;
    public ResourceRecord[] additionals;
    public int length;

    public static String readName(ByteBuffer buffer, int offset) {
        StringBuilder sb = new StringBuilder();
        int len = 0;
        while (buffer.hasRemaining() && (len = buffer.get() & 0xFF) > 0) {
            // A length byte with both top bits set begins a two-byte pointer rather than a label.
            if ((len & 0xC0) == 0xC0) {
                // compressed name: follow the pointer
                int pointer = buffer.get() & 0xFF;
                // The pointer's low 6 bits and the next byte together form a 14-bit offset, so
                // 0xC0 0x0C gives 12.
                pointer |= (len & 0x3F) << 8;

                // a pointer may only refer to an earlier part of the message
                int start = offset + pointer;
                int current = buffer.arrayOffset() + buffer.position() - 2;
                int end = buffer.arrayOffset() + buffer.limit();
                // A pointer is followed only if it points strictly before its own position. Each
                // hop therefore moves backward, which rules out loops. If the pointer fails the
                // check, the name read so far is returned.
                if (start >= current || start >= end) {
                    return sb.toString();
                }
                // The recursive read uses a new view of the same array, so this buffer's position
                // stays just after the two pointer bytes.
                ByteBuffer newByteBuffer = ByteBuffer.wrap(buffer.array(), start, end - start);
                String pointerString = readName(newByteBuffer, offset);
                sb.append(pointerString);
                // A pointer always ends a name, so reading stops here and the caller continues
                // after the pointer.
                return sb.toString();
            } else {
                while (len > 0 && buffer.hasRemaining()) {
                    // Each byte becomes a char with the same value from 0 to 255. No character
                    // decoding is applied.
                    sb.append((char) (buffer.get() & 0xFF));
                    len--;
                }
                sb.append('.');
            }
        }
        // Removes the trailing dot only when the loop ended on a zero terminator. If the data ran
        // out mid-name, the text is kept as read.
        if(len==0  && sb.length()>0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
