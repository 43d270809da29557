package com.quavarex.whitelabel.google.otp;

import android.content.Context;

import app.util.time.TimeUtils;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OTP code source which computes time-based codes from a shared secret
 *
 */
public class OtpProvider implements OtpSource {

  public final TimeCorrectionStore timeCorrectionStore;

  public final OtpGenerator otpGenerator;
	public String secret;

  /**
   * Initialize the OTP code provider
   *
   * @param clock clock for time-based otp
   * @param context the context in which we run (not used)
   * @param secret the shared secret
   */
  public OtpProvider(int otp_length, TimeCorrectionStore clock, Context context, String secret) {
    // otp_length goes only to the counter generator, and context is not kept. computePin passes a
    // fixed 6 to OtpCalculator.
    this.otpGenerator = new OtpGenerator(otp_length);
    this.timeCorrectionStore = clock;
	this.secret = secret;
  }

  /**
   * Computes the next OTP value.
   *
   * @return the generated OTP value
   */
  @Override
public String generateOtp(String email) throws OtpSourceException{
    // email is only checked for null and does not enter the computation.
    if (email == null) {
      throw new OtpSourceException("No account name");
    }

    OtpType type = OtpType.TOTP;
    // The raw secret bytes, in the platform default charset, become the HMAC key. They are
    // Base32-encoded here and decoded back in computePin, which yields the same bytes.
    byte[] decodedSecret = secret.getBytes();
   
    String secretString = Base32String.getDefaultInstance().encode(decodedSecret);
    long counter = 0;
    // type is always TOTP here, so the counter always comes from the corrected clock time in
    // seconds.
    if (type == OtpType.TOTP) {
      long currentTime = TimeUtils.toSeconds(timeCorrectionStore.now());
      counter = this.otpGenerator.getCounter(currentTime);
    }

    if ((secretString == null) || (secretString.length() == 0)) {
      throw new OtpSourceException("Null or empty secret");
    }

    try {
      return computePin(secretString, counter);
    } catch (GeneralSecurityException e) {
      throw new OtpSourceException("Crypto failure", e);
    }
  }

  /**
   * Computes the one-time PIN given the secret key.
   *
   * @param secret the Base32-encoded secret key
   * @param counter the current counter value
   * @return the PIN
   */
  private String computePin(String secret, long counter)
      throws GeneralSecurityException {
    MacWrapper macWrapper = null;
    try {
      // Base-32 decoded secret value
      byte[] keyBytes = Base32String.getDefaultInstance().decode(secret);
      // HMAC-SHA1 keyed with the decoded secret bytes.
      Mac mac = Mac.getInstance("HMACSHA1");
      mac.init(new SecretKeySpec(keyBytes, ""));
      macWrapper = new MacWrapper(mac);
    } catch (Base32String.DecodingException dee) {
      dee.getMessage();
    } catch (NoSuchAlgorithmException nsae) {

    	nsae.getMessage();
    } catch (InvalidKeyException e) {

    	e.getMessage();
    } 

    OtpCalculator otpCalculator = new OtpCalculator(macWrapper, 6);
    return otpCalculator.compute(counter);
  }

  /**
   * Types of OTP schemes
   */
  public enum OtpType {
    TOTP(0),
    HOTP(1);

    public final Integer value;

    OtpType(Integer value) {
      this.value = value;
    }

    /**
     * Returns null for any value other than 0 or 1, including null.
     */
    public static OtpType getEnum(Integer i) {
      for (OtpType type : OtpType.values()) {
        if (type.value.equals(i)) {
          return type;
        }
      }
      return null;
    }
  }
}
