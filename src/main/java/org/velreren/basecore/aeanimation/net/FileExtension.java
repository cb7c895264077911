package org.velreren.basecore.aeanimation.net;

/**
 * Kinds of animation file kept in the animation cache, with the file name extension of each; a
 * download in progress carries the extension after ".temp".
 */
public enum FileExtension {
    JSON(".json"),
    ZIP(".zip"),
    PAG(".pag");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    public String tempExtension() {
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
