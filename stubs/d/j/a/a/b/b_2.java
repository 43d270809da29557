// Stand-in for the fingerprint SDK's payload tracker, named d.j.a.a.b.b_2 in the code (the Simpl fingerprint SDK, renamed com.lansaro; not served):
// builds the device payload (phone, data token, flags, device facts, caller's meta) as JSON.
package d.j.a.a.b;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b_2 {
    private final Context context;
    private final String phoneNumber;
    private final String dataToken;
    public List<String> f = new ArrayList<>();

    public b_2(Context context, String phoneNumber, String dataToken) {
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.dataToken = dataToken;
    }

    public String a(HashMap<String, String> meta) throws JSONException {
        JSONObject payload = new JSONObject()
                .put("phone_number", phoneNumber)
                .put("data_token", dataToken)
                .put("flags", new JSONArray(f))
                .put("device_manufacturer", Build.MANUFACTURER)
                .put("device_model", Build.MODEL)
                .put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        if (meta != null) {
            for (Map.Entry<String, String> e : meta.entrySet()) {
                payload.put(e.getKey(), e.getValue());
            }
        }
        return payload.toString();
    }
}
