/*
 * Holds four string settings set through fluent setters. Each setter stores its argument unchanged
 * and returns this same instance, so calls chain, e.g. new
 * ParamBuilder().setCodecName(a).setProfile(b).
 */
package org.teldetix.video.mode;

public class ParamBuilder {
    private String videoFormat;
    private String codecName;
    private String decoderName;
    private String profile;

    public ParamBuilder() {
    }

    public ParamBuilder setDecoderName(String decoderName) {
        this.decoderName = decoderName;
        return this;
    }

    public ParamBuilder setProfile(String profile) {
        this.profile = profile;
        return this;
    }

    public ParamBuilder setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
        return this;
    }

    public ParamBuilder setCodecName(String codecName) {
        this.codecName = codecName;
        return this;
    }
}
