package com.quavarex.whitelabel.google.otp;

/**
 * An exception that otp code generation may throw
 *
 */
@SuppressWarnings("serial")
public class OtpSourceException extends Exception {

  public OtpSourceException(String msg) {
    super(msg);
  }

  /**
   * Keeps the underlying failure as the cause, such as a crypto error from computePin.
   */
  public OtpSourceException(String msg, Throwable e) {
    super(msg, e);
  }
}
