/*
 * A page of a user's transactions, paired with the response meta.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.ResponseMeta;

import java.util.List;

public class TransactionsResponse {
	
	public ResponseMeta meta;
	public List<Transaction> transactions;

}
