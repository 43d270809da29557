package com.quavarex.whitelabel.google.otp;

import java.util.HashMap;
import java.util.Locale;

/**
 * Encodes and decodes Base32 data over an ordered alphabet whose length is a power of two.
 */

public class Base32String {
  /** Default Base32 alphabet. */
  private static final String DEFAULT_ALPHABET =  "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

  /**
   * Shared instance using the default Base32 alphabet.
   */
  public static final Base32String defaultInstance = new Base32String(DEFAULT_ALPHABET);

  @Override
public Object clone() throws CloneNotSupportedException {
    throw new CloneNotSupportedException();
  }

  /**
   * Returns the shared instance using the default alphabet.
   */
  public static Base32String getDefaultInstance() {
    return defaultInstance;
  }

  /** Used in both encoding and decoding operations. */
  public String alphabet;
  
  public char[] symbols;
  public int mask;
  public int bitsPerSymbol;

  
  public HashMap<Character, Integer> symbolIndex;

  /**
   * Create a base32 coder using the specified alphabet.
   */
  public Base32String(String alphabet) {
    this.alphabet = alphabet;
    symbols = this.alphabet.toCharArray();
    // For a 32-symbol alphabet this gives a mask of 31 and 5 bits per symbol. The alphabet length
    // must be a power of two for these two values to agree.
    this.mask = symbols.length - 1;
    this.bitsPerSymbol = Integer.numberOfTrailingZeros(symbols.length);

    // If a character repeats in the alphabet, the later index wins.
    symbolIndex = new HashMap<Character, Integer>();
    for (int i = 0; i < symbols.length; i++) {
      symbolIndex.put(symbols[i], i);
    }
  }

  /**
   * Decodes Base32 data, ignoring spaces, dashes and trailing equal signs.
   *
   * @param string string containing Base32 data
   * @return the decoded bytes
   * @throws DecodingException if string contains a character outside the alphabet
   */
  public byte[] decode(String string) throws DecodingException {
    // Remove spaces, dashes, and trailing equal signs.
    String canonical = string.trim().replaceAll("-", "").replaceAll(" ", "").replaceFirst("[=]*$", "");
    // Upper-cased after cleanup, so lowercase input decodes with the default alphabet. Locale.US
    // keeps this independent of the device locale.
    canonical = canonical.toUpperCase(Locale.US);

    int length = canonical.length();

    // Early return if we don't have any actual data.
    if (length == 0) {
      return new byte[0];
    }

    // Bits left over after the last full byte are dropped. For example, 10 symbols give 50 bits,
    // which makes 6 bytes.
    byte[] result = new byte[length * bitsPerSymbol / 8];
    char[] charArray = canonical.toCharArray();

    int buffer = 0;
    int bitsInBuffer = 0;
    int index = 0;

    for (char c : charArray) {
      if (symbolIndex.containsKey(c)) {
        int symbol = symbolIndex.get(c);
        // Older bits are shifted out of the int over time. Only the lowest bitsInBuffer bits
        // matter, and fewer than 13 are pending, so the byte cast stays correct.
        buffer = (buffer << bitsPerSymbol) | (symbol & mask);
        bitsInBuffer += bitsPerSymbol;
      } else {
        throw new DecodingException("Illegal character: " + c);
      }

      if (bitsInBuffer >= 8) {
        // Takes the top 8 pending bits; the rest wait for the next symbol.
        result[index++] = (byte) (buffer >> (bitsInBuffer - 8));
        bitsInBuffer -= 8;
      }
    }

    return result;
  }


  /**
   * @param data the data to encode
   * @return String value
   * @throws IllegalArgumentException if data is too long to be encoded
   */
  public String encode(byte[] data) {
    if (data.length == 0) {
      return "";
    }
    // Keeps data.length * 8 below from overflowing an int.
    if (data.length >= (1 << 28)) {
      // The computation below will fail, so don't do it.
      throw new IllegalArgumentException();
    }

    // Capacity is the bit count divided by bitsPerSymbol, rounded up: 10 bytes are 80 bits, which
    // make 16 symbols. No '=' padding is appended.
    StringBuilder stringBuilder = new StringBuilder(
        (data.length * 8 + (bitsPerSymbol - 1)) / bitsPerSymbol);

    // The first byte is not masked with 0xff. Its sign-extended high bits are removed by mask when
    // symbols are read.
    int currentByte = data[0];
    int bitsLeft = 8;
    int nextByteIndex = 1;

    while (bitsLeft > 0 || nextByteIndex < data.length) {
      if (bitsLeft < bitsPerSymbol) {
        if (nextByteIndex < data.length) {
          currentByte <<= 8;
          currentByte |= data[nextByteIndex++] & 0xff;
          bitsLeft += 8;
        } else {
          // At the end, the remaining bits are zero-filled on the right to complete one last
          // symbol. For 1 byte, 8 bits give 5 bits plus 3 padded, so 2 symbols.
          int pad = bitsPerSymbol - bitsLeft;
          currentByte <<= pad;
          bitsLeft += pad;
        }
      }
      int index = (mask & (currentByte >> (bitsLeft - bitsPerSymbol)));
      bitsLeft -= bitsPerSymbol;
      stringBuilder.append(symbols[index]);
    }
    return stringBuilder.toString();
  }

  /** Exception thrown when decoding a badly formatted string. */
  public static class DecodingException extends Exception{

	public DecodingException(String msg){
		  super(msg);
	  }
  }
}
