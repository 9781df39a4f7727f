/*
 * A plain data holder describing one item offered for payment.
 */
package vn.lanbevan.paymentsdk;

public class PaymentItem {
	
	public String title;
	public String description;
	public String reference;
	public String currency;
	public int amount;
}
