package com.iqiyi.video.download.qsv;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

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
}
