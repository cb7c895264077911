/*
 * Checked exception that carries an optional string status code alongside the usual message and
 * cause. Constructors given a VcopStatus copy its getCode() value, and those given a code string
 * store it. All others leave the code as the empty string.
 */
package com.velreren.video.upload.api;

public class VCOPException extends Exception {
  
  private static final long serialVersionUID = 1L;

  /**
   * Defaults to the empty string for every constructor that takes no code.
   */
  private String exceptionCode = "";

  public VCOPException() {}

  public VCOPException(com.velreren.video.upload.data.VcopStatus vcop_status) {
    this.exceptionCode = vcop_status.getCode();
  }

  public VCOPException(Exception exception) {
    super(exception);
  }

  public VCOPException(String message) {
    super(message);
  }

  public VCOPException(String message, com.velreren.video.upload.data.VcopStatus vcop_status) {
    super(message);
    this.exceptionCode = vcop_status.getCode();
  }

  public VCOPException(String message, Exception exception) {
    super(message, exception);
  }

  /**
   * @param message
   *          错误描述
   * @param exceptionCode
   *          英文标识
   */
  public VCOPException(String message, Exception exception, String exceptionCode) {
    super(message, exception);
    this.exceptionCode = exceptionCode;
  }

  /**
   * @param message
   *          错误描述
   * @param exceptionCode
   *          英文标识
   */
  public VCOPException(String message, String exceptionCode) {
    super(message);
    this.exceptionCode = exceptionCode;
  }

  public VCOPException(String message, Throwable cause) {
    super(message, cause);
  }

  public VCOPException(Throwable cause) {
    super(cause);
  }

  public String getStatusCode() {
    return this.exceptionCode;
  }

  /**
   * Overwrites whatever code a constructor set.
   */
  public void setStatusCode(String exceptionCode) {
    this.exceptionCode = exceptionCode;
  }
}
