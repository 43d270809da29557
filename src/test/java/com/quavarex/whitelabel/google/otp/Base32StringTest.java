/*
 * Checks the default Base32String against RFC 4648 vectors, encoding without "=" padding and
 * decoding back. It also checks that decoding ignores case, spaces, hyphens and trailing padding,
 * and that a character outside the alphabet throws DecodingException.
 */
package com.quavarex.whitelabel.google.otp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The pay code's secret goes through Base32String: RFC 4648 vectors, without padding. */
public class Base32StringTest {
    private final Base32String base32 = Base32String.getDefaultInstance();

    @Test
    public void encodesAndDecodesRfcVectors() throws Exception {
        String[][] vectors = {{"f", "MY"}, {"fo", "MZXQ"}, {"foob", "MZXW6YQ"}, {"foobar", "MZXW6YTBOI"}};
        for (String[] v : vectors) {
            assertEquals(v[1], base32.encode(v[0].getBytes(StandardCharsets.US_ASCII)));
            assertArrayEquals(v[0].getBytes(StandardCharsets.US_ASCII), base32.decode(v[1]));
        }
    }

    @Test
    public void decodeIgnoresCaseSeparatorsAndPadding() throws Exception {
        assertArrayEquals("foobar".getBytes(StandardCharsets.US_ASCII), base32.decode(" mzxw-6ytb oi===="));
    }

    @Test(expected = Base32String.DecodingException.class)
    public void decodeRefusesCharacterOutsideAlphabet() throws Exception {
        // "1" is not in the RFC 4648 alphabet, which uses the digits 2 to 7.
        base32.decode("MZXW1");
    }
}
