package com.iqiyi.hcim.connector;

/**
 * One frame of the IM connection: its header (Spell: business type, body length and MD5) and its
 * body, with when the reader received the frame and when its body was complete.
 */
public class Arcane extends Mana {

    private final Spell spell;
    private final byte[] body;
    private long recvTime;
    private long recvBodyEnd;

    public Arcane(Spell spell, byte[] body) {
        this.spell = spell;
        this.body = body;
    }

    public Spell getSpell() {
        return spell;
    }

    public byte[] getBody() {
        return body;
    }

    public void setRecvTime(long recvTime) {
        this.recvTime = recvTime;
    }

    public void setRecvBodyEnd(long recvBodyEnd) {
        this.recvBodyEnd = recvBodyEnd;
    }

    /** The header's bytes followed by the body's. */
    @Override
    public byte[] toByteArray() {
        byte[] head = spell == null ? new byte[0] : spell.toByteArray();
        byte[] data = body == null ? new byte[0] : body;
        byte[] out = new byte[head.length + data.length];
        System.arraycopy(head, 0, out, 0, head.length);
        System.arraycopy(data, 0, out, head.length, data.length);
        return out;
    }

    @Override
    public String toStream() {
        try {
            return new String(toByteArray(), CHARSET_UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return "Arcane{spell=" + spell + ", bodyLength=" + (body == null ? 0 : body.length)
                + ", recvTime=" + recvTime + ", recvBodyEnd=" + recvBodyEnd + "}";
    }
}
