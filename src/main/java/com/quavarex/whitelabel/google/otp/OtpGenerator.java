package com.quavarex.whitelabel.google.otp;

/**
 * TOTP counter (RFC 6238): the number of whole time steps since the Unix epoch.
 */
public class OtpGenerator {
  /** Length of one step, in seconds. */
  public final long timeStep;

  public OtpGenerator(long timeStep) {
    this.timeStep = timeStep;
  }

  public long getCounter(long timeSeconds) {
    // floorDiv rounds down for negative times too. With a step of 30, 59 gives 1 and -1 gives -1.
    return Math.floorDiv(timeSeconds, timeStep);
  }

  public long getValueStartTime(long counter) {
    // The start is in seconds. Example: counter 3 with a 30 s step starts at 90.
    return counter * timeStep;
  }
}
