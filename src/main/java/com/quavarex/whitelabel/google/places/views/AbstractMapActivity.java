/*
 * Decides whether the device can show maps. Google Play services must report success, and the
 * device's OpenGL ES major version must be at least 2. When Play services fail with an error the
 * user can resolve, an error dialog is shown, and closing it finishes the host activity. Either
 * failure returns false.
 */
package com.quavarex.whitelabel.google.places.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.FeatureInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.GooglePlayServicesUtil;

import com.google.android.gms.common.GoogleApiAvailability;

public class AbstractMapActivity extends FragmentActivity {

    public boolean isMapSupported() {
        boolean supported;

        int googlePlayServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        // 0 means Google Play services are available
        if (googlePlayServicesStatus == 0) {
            // Starting from 1 means a device that reports no GL ES version counts as unsupported.
            int openGlEsVersion = LOW_OGL_VERSION;

            FeatureInfo[] configurations = getPackageManager().getSystemAvailableFeatures();
            if (configurations != null &&
                    configurations.length > 0) {
                for (FeatureInfo config : configurations) {
                    // The feature entry with a null name is the one carrying the required OpenGL
                    // ES version, and the loop stops at the first such entry.
                    if (config.name == null) {
                        if (config.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                            // The major version sits in the upper 16 bits: 0x00030000 gives 3.
                            openGlEsVersion = ((config.reqGlEsVersion & 0xffff0000) >> 16);
                        }
                        break;
                    }
                }
            }

            // Maps need OpenGL ES 2 or newer
            supported = openGlEsVersion >= 2;

        } else {
            if (GooglePlayServicesUtil.isUserRecoverableError(googlePlayServicesStatus)) {
                ErrorDialogFragment.newInstance(googlePlayServicesStatus).show(getFragmentManager(), "errorDialog");
            }
            supported = false;
        }

        return supported;
    }

    public static class ErrorDialogFragment extends DialogFragment {

        public static ErrorDialogFragment newInstance(int errorCode) {
            Bundle args = new Bundle();

            args.putInt("status", errorCode);

            ErrorDialogFragment fragment = new ErrorDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The code comes from the arguments bundle, so it survives the fragment being
            // recreated.
            int status = getArguments().getInt("status");

            return GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 0);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // getActivity is null once the fragment is detached, so finishing is skipped then.
            Activity activity = getActivity();

            if (activity != null) {
                activity.finish();
            }
        }
    }

    private static final int LOW_OGL_VERSION = 1;

}
