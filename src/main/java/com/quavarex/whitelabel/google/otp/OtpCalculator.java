package com.quavarex.whitelabel.google.otp;

import java.nio.ByteBuffer;

/**
 * HOTP value (RFC 4226) of a counter: the signed 8-byte counter is truncated dynamically to
 * a code of the given number of digits.
 */
public class OtpCalculator {
  private final MacWrapper signer;
  private final int codeLength;

  public OtpCalculator(MacWrapper signer, int codeLength) {
    this.signer = signer;
    this.codeLength = codeLength;
  }

  public String compute(long counter) {
    byte[] hash = signer.sign(ByteBuffer.allocate(8).putLong(counter).array());
    // The offset is 0 to 15 and four bytes are read from it, so the hash needs at least 19 bytes.
    int offset = hash[hash.length - 1] & 0xF;
    int truncated = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7FFFFFFF;
    // Example: 1357872921 with 6 digits gives 872921. A remainder of 4512 is padded to 004512.
    StringBuilder code = new StringBuilder(Long.toString(truncated % (long) Math.pow(10, codeLength)));
    while (code.length() < codeLength) {
      code.insert(0, '0');
    }
    return code.toString();
  }
}
