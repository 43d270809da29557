/*
 * Recycler adapter for wallet transactions: each row shows the formatted date, the payment type,
 * the amount with a currency symbol taken from remote config and a type icon. The store name and
 * comments appear only when present.
 */
package app.adapters;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.util.AppLogger;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.Transaction;
import com.quavarex.whitelabel.base.models.network.TransactionsResponse;

import java.text.DecimalFormat;
import java.util.List;

public class TransactionListAdapter extends RecyclerView.Adapter {

    public FirebaseRemoteConfig appConfig;
    public String currencySymbol;
    /**
     * Held by reference from the response, not copied.
     */
    public List<Transaction> transactions;
    /**
     * Always two decimals and at least one integer digit: 5 becomes 5.00 and 0.5 becomes 0.50.
     */
    public DecimalFormat amountFormat = new DecimalFormat("0.00");

    public TransactionListAdapter(Context activity, TransactionsResponse transactionsResponse) {
        transactions = transactionsResponse.transactions;
        appConfig = FirebaseRemoteConfig.getInstance();
        // The symbol is read once here, so a later remote config fetch does not change the rows of
        // this adapter.
        currencySymbol = appConfig.getString("lbl_currency_symbol");
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = AppLogger.inflate(parent, R.layout.row_wallet_transactions, parent, false);
        TransactionViewHolder viewHolder = new TransactionViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransactionViewHolder viewHolder = (TransactionViewHolder) holder;
        // created goes to AppUtils.formatDateMillis with a pattern of month abbreviation,
        // two-digit day and year, followed by 12-hour time and an AM/PM marker.
        Transaction transaction = transactions.get(position);
        // Format the transaction date
        viewHolder.date.setText(
                AppUtils.formatDateMillis(transaction.created,
                        "MMM dd, yyyy - hh:mm a")
        );
        // The payment type serves as the row's description and also selects the icon below.
        viewHolder.description.setText(transaction.paymentType);
        // With symbol S and paymentAmount 12.5 the text is S 12.50, with one space between.
        String amountText = String.format("%s %s",
                currencySymbol,
                amountFormat.format(transaction.paymentAmount));

        viewHolder.amount.setText(amountText);
        // Pick the icon based on the transaction type
        if (transaction.paymentType.equalsIgnoreCase("purchase")) {
            // purchase shows the credit icon and reload the debit icon, matched ignoring case; any
            // other type leaves the image as it is.
            viewHolder.image.setImageResource(R.drawable.ic_transaction_credit);
        } else if (transaction.paymentType.equalsIgnoreCase("reload")) {
            viewHolder.image.setImageResource(R.drawable.ic_transaction_debit);
        }

        // Without a store the store line is hidden rather than left blank.
        if (transaction.store != null) {
            viewHolder.storeName.setText(transaction.store.name);
            viewHolder.storeName.setVisibility(View.VISIBLE);
        } else {
            viewHolder.storeName.setVisibility(View.GONE);
        }

        // Comments that AppUtils.isEmptyOrBlank reports as empty or blank hide the comments line.
        if (!AppUtils.isEmptyOrBlank(transaction.comments, true)) {
            viewHolder.comments.setText(transaction.comments);
            viewHolder.comments.setVisibility(View.VISIBLE);
        } else {
            viewHolder.comments.setVisibility(View.GONE);
        }
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView date;
        public TextView description;
        public TextView amount;
        public TextView storeName;
        public TextView comments;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.transaction_img);
            date = (TextView) itemView.findViewById(R.id.transaction_date);
            description = (TextView) itemView.findViewById(R.id.transaction_description);
            amount = (TextView) itemView.findViewById(R.id.transaction_amount);
            storeName = (TextView) itemView.findViewById(R.id.txn_store);
            comments = (TextView) itemView.findViewById(R.id.txn_comments);
        }
    }
}
