/*
 * Loads the gateway page in a WebView with JavaScript and DOM storage enabled, and watches
 * navigation for the callback URL. shouldOverrideUrlLoading and onPageStarted both catch that URL
 * and pass it to onPaymentCallback. onPaymentCallback reads the outcome from the query, posts a
 * PaymentDoneEvent on the event bus and closes the screen. onPaymentError posts a failed event
 * instead, and resultPosted lets only the first of these posts through. A connectivity receiver
 * lives from onCreate to onDestroy, and the back key asks for confirmation before leaving.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.PaymentDoneEvent;
import com.quavarex.whitelabel.commons.AppConstants;

import app.ui.listeners.PaymentWebviewDismissListener;
import app.ui.listeners.PaymentWebviewFailureListener;
import app.ui.listeners.PaymentWebviewLongClickListener;
import app.ui.listeners.PaymentWebviewNetworkReceiver;
import app.ui.listeners.PaymentWebviewRetryListener;
import app.ui.listeners.PaymentWebviewTouchListener;
import app.util.AppUtils;
import app.util.EventBusHolder;

/**
 * Shows the gateway page of "payment_url". When the gateway sends the browser to pg_callback_url
 * (query txn_id, gateway_txn_id, status, pid) the outcome is posted as a PaymentDoneEvent.
 */
public class PaymentWebviewActivity extends AppCompatActivity {
    /**
     * Server transaction id from the intent; used whenever the callback carries no txn_id.
     */
    public String srvrTxnId;
    public String purpose;
    public int amount;
    /**
     * Set by the first outcome posted. Later callbacks and errors are ignored, so a callback URL
     * seen by both WebView hooks is reported only once.
     */
    public boolean resultPosted;
    public PaymentWebviewNetworkReceiver networkReceiver;

    public static String getSrvrTxnId(PaymentWebviewActivity a) {
        return a.srvrTxnId;
    }

    public static void showNoInternetDialogFor(PaymentWebviewActivity a) {
        // No dialog is shown over an activity that is already closing.
        if (!a.isFinishing()) {
            AppUtils.showAlertDialog(a, a.getString(R.string.lbl_err_network_hdr), a.getString(R.string.lbl_err_network_body),
                    a.getString(R.string.alert_title_retry), new PaymentWebviewRetryListener(a),
                    a.getString(R.string.cancel_alert_action_title), new PaymentWebviewDismissListener(a), false);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_webview);
        purpose = getIntent().getStringExtra("purpose");
        // Amount defaults to 0 when the extra is absent.
        amount = getIntent().getIntExtra("amount", 0);
        srvrTxnId = getIntent().getStringExtra("");
        if (srvrTxnId == null) {
            srvrTxnId = getIntent().getStringExtra("srvrTxnID");
        }
        // Matched as a prefix, so any query string after this base still counts as the callback.
        final String callbackUrl = getString(R.string.pg_callback_url);
        WebView webView = findViewById(R.id.web_payment);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOnTouchListener(new PaymentWebviewTouchListener(this));
        webView.setOnLongClickListener(new PaymentWebviewLongClickListener(this));
        webView.setWebViewClient(new UPWebViewClient("Payment", webView, (ProgressBar) findViewById(R.id.webview_progress_bar),
                findViewById(R.id.webview_load_failure_layout)) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(callbackUrl)) {
                    onPaymentCallback(Uri.parse(url));
                    // Returning true stops the WebView from loading the callback page itself.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Checked here as well because not every navigation passes through
                // shouldOverrideUrlLoading (a form POST does not); stopLoading halts the request
                // already under way.
                if (url.startsWith(callbackUrl)) {
                    view.stopLoading();
                    onPaymentCallback(Uri.parse(url));
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }
        });
        networkReceiver = new PaymentWebviewNetworkReceiver(this);
        // Paired with unregisterReceiver in onDestroy; without that pairing the receiver would
        // outlive the activity.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        webView.loadUrl(getIntent().getStringExtra("payment_url"));
    }

    public final void onPaymentCallback(Uri uri) {
        if (resultPosted) return;
        resultPosted = true;
        String txnId = uri.getQueryParameter("txn_id");
        String status = uri.getQueryParameter("status");
        // A missing status counts as FAILED; a present one must parse as an integer or this
        // throws. Only a code equal to COMPLETED's state counts as success.
        int code = status == null ? AppConstants.PaymentState.FAILED.getState() : Integer.parseInt(status);
        // The gateway's txn_id takes precedence over the id from the intent; gateway_txn_id and
        // pid are passed through exactly as found, possibly null.
        EventBusHolder.bus.post(new PaymentDoneEvent(txnId != null ? txnId : srvrTxnId, uri.getQueryParameter("gateway_txn_id"),
                amount, code == AppConstants.PaymentState.COMPLETED.getState(), code, purpose, true, uri.getQueryParameter("pid")));
        finish();
    }

    public void onPaymentError(String srvrTxnId, int code, String msg) {
        if (resultPosted) return;
        resultPosted = true;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Unlike onPaymentCallback, this does not finish the activity.
        EventBusHolder.bus.post(new PaymentDoneEvent(srvrTxnId, null, amount, false, code, purpose, true, null));
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly: accept goes to PaymentWebviewFailureListener and
        // cancel to PaymentWebviewDismissListener.
        AppUtils.showAlertDialog(this, getString(R.string.payment_screen_payment_error), getString(R.string.payment_screen_payment_error_message),
                getString(R.string.accept_alert_action_title), new PaymentWebviewFailureListener(this),
                getString(R.string.cancel_alert_action_title), new PaymentWebviewDismissListener(this));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }
}
