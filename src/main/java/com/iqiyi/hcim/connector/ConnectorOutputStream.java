/*
 * Buffered stream for outgoing connector packets: either a serialized Mana, or a UTF-8 string that
 * gets a 12-byte Spell header in front when the connection uses the new port. Both write methods
 * print and swallow any exception, so a caller gets no signal that a packet was dropped.
 */
package com.iqiyi.hcim.connector;

import android.util.Log;

import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.HCTools;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public class ConnectorOutputStream extends BufferedOutputStream {

    private boolean isNewPort;

    public ConnectorOutputStream(OutputStream outputStream, boolean isNewPort) {
        super(outputStream);
        this.isNewPort = isNewPort;
    }

    /**
     * Bytes go into the inherited buffer and reach the underlying stream only when it fills or the
     * stream is flushed. For an Arcane, a throw from the spell check lands in the catch and skips
     * the write.
     */
    public void write(Mana msg) {
        try {
            byte[] msgBytes = msg.toByteArray();
            if (msg instanceof Arcane) {
                Arcane arcane = (Arcane) msg;
                CodeUtils.checkNotNull(arcane.getSpell());
            }
            write(msgBytes);
            Log.i("CONNECTOR", "Sent(" + msgBytes.length + "): " + msg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void writeWithHeader(String msg) {
        try {
            byte[] body = msg.getBytes("UTF-8");
            byte[] msgBytes;
            if (isNewPort) {
                // getDefault records the string's char count. The next line replaces it with the
                // UTF-8 byte count, which differs whenever the text has multi-byte characters.
                Spell spell = Spell.getDefault(Spell.BUSINESS_IM, msg);
                spell.setBodyLength(body.length);
                msgBytes = HCTools.mergeByteArray(spell.toByteArray(), body);
            } else {
                msgBytes = body;
            }
            write(msgBytes);
            Log.i("CONNECTOR", "Sent(" + msgBytes.length + "): " + HCTools.toString(msgBytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ConnectorOutputStream(OutputStream outputStream, int size, boolean isNewPort) {
        super(outputStream, size);
        this.isNewPort = isNewPort;
    }
}
