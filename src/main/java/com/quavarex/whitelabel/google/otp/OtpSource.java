package com.quavarex.whitelabel.google.otp;

/**
 * A source of one-time codes for an account.
 */
public interface OtpSource {
  /**
   * Returns the current code for account. Failures come as OtpSourceException.
   */
  String generateOtp(String account) throws OtpSourceException;
}
