package com.iqiyi.video.download.qsv;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The manifest registers PCTransferCompleteReceiver for the PC client's transfer-complete
 * broadcast: the app tells the user which copied file arrived (and queues it as a download).
 */
@RunWith(RobolectricTestRunner.class)
public class PCTransferCompleteReceiverTest {

    @Test
    public void transferBroadcastNamesTheReceivedFile() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(PCTransferCompleteReceiver.PC_TRANSFER_COMPLETE_ACTION)
                .putExtra("path", "/sdcard/Download/Cartoon01.qsv"));
        ShadowLooper.idleMainLooper();
        assertEquals("已成功接收Cartoon01文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedFileWithThreeHundredSectionsGivesItsAlbum() throws Exception {
        byte[] xml = "<info><albumID>202</albumID><tvID>303</tvID></info>".getBytes(StandardCharsets.UTF_8);
        ByteBuffer info = ByteBuffer.allocate(32 + 22 + xml.length).order(ByteOrder.LITTLE_ENDIAN);
        info.putInt(0, 1);
        info.put(32, (byte) 1).putInt(33, 22 + xml.length);
        info.position(54);
        info.put(xml);
        byte[] key = {0x79, 0x70, 0x67, 0x62};
        for (int i = 0; i < info.capacity() - 3; i += 4) {
            for (int j = 0; j < 4; j++) {
                info.put(i + j, (byte) (info.get(i + j) ^ key[j]));
            }
        }
        // header, a bitmap of 300 finished sections, then the info block at 128
        ByteBuffer head = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        head.put("QIYI VIDEO".getBytes(StandardCharsets.US_ASCII)).putInt(1);
        head.putInt(70, 1).putLong(74, 128).putInt(82, info.capacity()).putInt(86, 300);
        for (int i = 90; i < 128; i++) {
            head.put(i, (byte) 0xFF);
        }
        File file = File.createTempFile("section", ".qsv");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(head.array());
            out.write(info.array());
        }

        QsvParser parser = new QsvParser(file.getPath());
        assertEquals(QsvParser.QSV_SUCCESS, parser.ParseQsv());
        assertEquals(202, parser.getAlbumId());
    }
}
