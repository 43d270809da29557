// Stand-in for the fingerprint SDK's payload encoder, named d.j.a.a.b.c_2 in the code (the Simpl fingerprint SDK, renamed com.lansaro; not served):
// the SDK's encryption key is not available, so the payload is only Base64-encoded.
package d.j.a.a.b;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

public final class c_2 {
    private c_2() {
    }

    public static String a(String data) throws GeneralSecurityException {
        return Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
