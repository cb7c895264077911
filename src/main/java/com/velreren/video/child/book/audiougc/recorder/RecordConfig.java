package com.velreren.video.child.book.audiougc.recorder;

import android.media.MediaRecorder;

/**
 * The recorder's settings: the file format and the folder the recordings are written into.
 */
public class RecordConfig {

    /** The formats the recorder writes; each names its file extension and MediaRecorder's form. */
    public enum RecordFormat {
        AAC(".m4a", MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC),
        AMR(".amr", MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.AudioEncoder.AMR_NB);

        final String extension;
        final int outputFormat;
        final int encoder;

        RecordFormat(String extension, int outputFormat, int encoder) {
            this.extension = extension;
            this.outputFormat = outputFormat;
            this.encoder = encoder;
        }

        public String getExtension() {
            return extension;
        }
    }

    private RecordFormat format = RecordFormat.AAC;
    private String recordDir;

    public RecordFormat getFormat() {
        return format;
    }

    public void setFormat(RecordFormat format) {
        this.format = format;
    }

    public String getRecordDir() {
        return recordDir;
    }

    public void setRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }
}
