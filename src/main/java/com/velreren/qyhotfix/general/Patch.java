/*
 * A mutable holder for one patch entry: an id, a version string, a signature used to check the
 * downloaded file, and the download URL. Note that the constructor order is id, version,
 * signature, url, which differs from the field order.
 */
package com.velreren.qyhotfix.general;

public class Patch {
    private String id;
    private String signature;
    private String url;
    private String version;

    public Patch(String id, String version, String signature, String url) {
        this.id = id;
        this.version = version;
        this.signature = signature;
        this.url = url;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each field goes on its own line after a leading newline, so the text can follow a label
        // in a console line; null fields print as "null".
        stringBuilder.append("\nid:" + this.id + "\n").append("version:" + this.version + "\n").append("signature:" + this.signature + "\n").append("url:" + this.url + "\n");
        return stringBuilder.toString();
    }
}
