package com.quavarex.whitelabel.google.otp;

import javax.crypto.Mac;

/**
 * Signs data with an initialised Mac, e.g. HMAC-SHA1 keyed with the shared secret.
 */
public class MacWrapper {
  private final Mac mac;

  public MacWrapper(Mac mac) {
    this.mac = mac;
  }

  /**
   * doFinal resets the shared Mac for reuse. Calls from several threads must not overlap.
   */
  public byte[] sign(byte[] data) {
    return mac.doFinal(data);
  }
}
