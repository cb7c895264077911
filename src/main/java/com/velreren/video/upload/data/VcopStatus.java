package com.velreren.video.upload.data;

/**
 * A status answered by the upload (VCOP) service, identified by its code.
 */
public class VcopStatus {
  private final String code;

  public VcopStatus(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
