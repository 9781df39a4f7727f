/*
 * Extends InputPrompt with required money, code and transaction_id keys, read after the base has
 * parsed message and description.
 */
package com.me.payment;

import org.json.JSONException;

public class TransactionResult  extends InputPrompt  {
    protected String money;
    protected String code2;
    protected String transactionId;

    public TransactionResult(String jsonParam) throws JSONException {
        super(jsonParam);
        money = json.getString("money");
        // code is required here and kept in code2, which the overridden getCode returns; the base
        // may also have read the same key into its own field.
        code2 = json.getString("code");
        transactionId = json.getString("transaction_id");
    }


    public String getMoney() {  return  money;   }

    @Override
    public String getCode() {  return  code2;   }

    public String getTransactionId() { return transactionId;  }
}
