/*
 * Contract for a PCM audio input that offers start, stop, a sample rate and buffered reads.
 */
package valrovia.sdk;

public interface AudioSource {
    boolean start();

    void stop();

    int getSampleRate();

    int readData(byte[] getPcmData, int offset, int need);
}
