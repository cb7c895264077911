package com.iqiyi.videoar.video_ar_sdk;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Body of the decoder's thread: copies the first audio track of the file into the decoder's
 * muxer, looping the file and pacing writes to playback time, until the decoder is stopped.
 */
class FileDecodeTask implements Runnable {

    private final AudioFileDecoder decoder;
    private final String audioFilePath;

    FileDecodeTask(AudioFileDecoder decoder, String audioFilePath) {
        this.decoder = decoder;
        this.audioFilePath = audioFilePath;
    }

    @Override
    public void run() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(audioFilePath);
            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                final MediaFormat format = extractor.getTrackFormat(i);
                final String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    if (!mime.equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AAC)
                            && mime.equalsIgnoreCase("audio/ffmpeg")) {
                        Log.e("AudioFileDecoder", "invalid format : " + format);
                        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
                    }
                    extractor.selectTrack(i);
                    Log.d("AudioFileDecoder", "format : " + format);

                    int trackIndex;
                    synchronized (decoder.muxer) {
                        trackIndex = decoder.muxer.addTrack(format);
                    }
                    decoder.StartMuxer();

                    ByteBuffer buffer = ByteBuffer.allocate(10240);
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    long start = System.currentTimeMillis();
                    long startPts = 0;
                    do {
                        int readBytes = extractor.readSampleData(buffer, 0);
                        if (readBytes < 0) {
                            // end of file: loop from the start, timestamps keep increasing
                            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                            startPts += System.currentTimeMillis() - start;
                            start = System.currentTimeMillis();
                            continue;
                        }
                        info.set(0, readBytes, extractor.getSampleTime() + startPts * 1000, extractor.getSampleFlags());
                        decoder.muxer.writeSampleData(trackIndex, buffer, info);

                        final long delay = extractor.getSampleTime() / 1000 - (System.currentTimeMillis() - start);
                        if (delay > 0) {
                            try {
                                Thread.sleep(delay);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        extractor.advance();
                    } while (!decoder.stopped);
                    info.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    decoder.muxer.writeSampleData(trackIndex, buffer, info);
                    return;
                }
            }
            decoder.StartMuxer();
        } catch (Throwable t) {
            t.printStackTrace();
            Log.e("AudioFileDecoder", "add track failed! No audio!!");
            // the video track must not wait forever for the muxer to start
            decoder.StartMuxer();
        } finally {
            extractor.release();
        }
    }
}
