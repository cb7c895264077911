/*
 * Provides the TCP variant: it creates an unconnected java.net.Socket from the network's socket
 * factory and exposes a duplicate of its descriptor to QtpCellularSocket.
 */
package com.norvabex.qtp;

import android.net.Network;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.net.Socket;

public class QtpCellularTcpSocket extends QtpCellularSocket {
    private Socket socket;

    public QtpCellularTcpSocket() {
        // Keeps LOLLIPOP as the minimum API for createSocket and destorySocket.
        super.sdk_version_limit = Build.VERSION_CODES.LOLLIPOP;

        socket = null;
    }

    @Override
    protected boolean closeCellularSocket() throws Exception {
        if (socket == null) {
            Log.d(LOGTAG,
                    String.format("[%s-%d]: closeSocket with empty object", class_name, index));
            return false;
        } else {
            socket.close();
            socket = null;
            return true;
        }
    }

    @Override
    protected void openCellularSocket(Network network) throws Exception {
        // A socket from the Network's factory is bound to that network.
        socket = network.getSocketFactory().createSocket();
        ParcelFileDescriptor socket_descriptor = ParcelFileDescriptor.fromSocket(socket);
        try {
            // dup gives parcel_file_descriptor its own descriptor, so closing the temporary
            // wrapper in finally leaves it open.
            parcel_file_descriptor = socket_descriptor.dup();
        } finally {
            socket_descriptor.close();
        }
    }
}
