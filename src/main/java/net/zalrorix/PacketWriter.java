/*
 * Writes DNS header fields straight into a byte array at fixed distances from a start offset: id
 * at 0, flags at 2, question count at 4, additional count at 10. The two int setters each write
 * four bytes at once.
 */
package net.zalrorix;

import app.vpn.net.util.ByteWriter;

public class PacketWriter {

    byte[] buffer;
    int offset;
    public PacketWriter(byte[] buffer, int offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public void setQuestionCount(short count) {
        ByteWriter.writeShort(buffer, offset + 4, count);
    }

    public void setAdditionalCount(short count) {
        ByteWriter.writeShort(buffer, offset + 10, count);
    }

    public void setId(short id) {
        ByteWriter.writeShort(buffer, offset + 0, id);
    }

    public void setFlags(short flags) {
        ByteWriter.writeShort(buffer, offset + 2, flags);
    }

    /**
     * The four bytes written here cover offsets 6 to 9, so one call sets both the answer count and
     * the authority count.
     */
    public void setIntField6(int value){
        ByteWriter.writeInt(buffer,offset+6,value);
    }
    /**
     * This writes offsets 12 to 15, just past the 12-byte header.
     */
    public void setIntField12(int value){
        ByteWriter.writeInt(buffer,offset+12,value);
    }

}
