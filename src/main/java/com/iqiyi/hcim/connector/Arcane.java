package com.iqiyi.hcim.connector;

/**
 * One frame of the IM connection: its header (Spell: business type, body length and MD5) and its
 * body, with when the reader received the frame and when its body was complete.
 */
public class Arcane {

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

    @Override
    public String toString() {
        return "Arcane{spell=" + spell + ", bodyLength=" + (body == null ? 0 : body.length)
                + ", recvTime=" + recvTime + ", recvBodyEnd=" + recvBodyEnd + "}";
    }
}
