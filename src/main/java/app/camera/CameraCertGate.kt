/*
 * Both static methods pass the given Cert, which may be null, to BpeaEntry.reporter.checkCert with
 * a fixed token, camera_open or camera_close, and declare BPEAException for Java callers.
 */
package app.camera

import app.galmevio.BpeaEntry
import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert

class CameraCertGate {

    companion object {
        @JvmStatic
        @Throws(BPEAException::class)
        fun closeCamera(cert: Cert?) {
            BpeaEntry.reporter.checkCert(cert, "camera_close")
        }

        @JvmStatic
        @Throws(BPEAException::class)
        fun openCamera(cert: Cert?) {
            BpeaEntry.reporter.checkCert(cert, "camera_open")
        }
    }
}
