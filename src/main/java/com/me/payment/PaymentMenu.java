/*
 * Builds the payment menu from a JSON object with a required title and description, optional
 * hotline and rate, and up to seven payment methods. Each method present is parsed by its own
 * response type with a fixed drawable icon. Methods fill items from index 0 in a fixed order with
 * no gaps, and each is tagged with its key and its slot index. Promotions, when present, go to a
 * separate banner and take no slot.
 */
package com.me.payment;

import org.json.JSONException;

import vn.lanbevan.paymentsdk.DrawableResources;

public class PaymentMenu extends BaseResponse {
    public int count = 0;
    public PromotionBanner promotion;
    public BaseResponse[] items;

    private String description;
    private String hotline;
    private String rate;

    private boolean mopaySdkEnabled = false;

    public PaymentMenu(String jsonData) throws JSONException {
        super(jsonData);
        // Room for the seven methods; count then tracks how many are filled
        count = 7;
        items = new BaseResponse[count];
        count = 0;
        // Both title and description are required; a missing one throws before any method is
        // parsed.
        title = json.getString("title");
        description = json.getString("description");

        if (json.has("hotline"))
            hotline = json.getString("hotline");

        if (json.has("rate"))
            rate = json.getString("rate");

        // The order of these checks fixes the slot order; slots from count up to 6 stay null.
        if (json.has("mopaysdk")) {
            items[count] = new SimpleMethod(json.getString("mopaysdk"), DrawableResources.sdk_payment_ico_mopay);
            // The post-increment passes the current slot index as the level before advancing, e.g.
            // with only sms and card present they get levels 0 and 1 and count ends at 2.
            items[count].setTag("mopaysdk", count++);
            // Set only by the mopaysdk key; no other method changes it.
            mopaySdkEnabled = true;
        }

        if (json.has("sms")) {
            items[count] = new VoucherList(json.getString("sms"), DrawableResources.sdk_payment_ico_mopay_sms);
            items[count].setTag("sms", count++);
        }

        if (json.has("card")) {
            items[count] = new SectionList(json.getString("card"), DrawableResources.sdk_payment_ico_mopay_card);
            items[count].setTag("card", count++);
        }

        if (json.has("inapp_google")) {
            items[count] = new TransactionList(json.getString("inapp_google"), DrawableResources.sdk_payment_ico_mopay_inapp);
            items[count].setTag("inapp_google", count++);
        }

        if (json.has("banking")) {
            items[count] = new SectionList(json.getString("banking"), DrawableResources.sdk_payment_ico_mopay_bank);
            items[count].setTag("banking", count++);
        }

        if (json.has("wap")) {
            items[count] = new WebLink(json.getString("wap"), DrawableResources.sdk_payment_ico_mopay_vi);
            items[count].setTag("wap", count++);
        }

        if (json.has("wallet")) {
            items[count] = new SimpleMethod(json.getString("wallet"), DrawableResources.sdk_payment_ico_mopay_vi);
            items[count].setTag("wallet", count++);
        }

        // The banner is kept apart from items and does not change count.
        if (json.has("promotions")) {
            promotion = new PromotionBanner(json.getString("promotions"), DrawableResources.sdk_mobo_crosssale_iconsale);
        }
    }

    public String getDescription() {
        return description;
    }

    public String getHotline() {
        return hotline;
    }

    public String getRate() {
        return rate;
    }

    public boolean isMopaySdkEnabled()  {
        return mopaySdkEnabled;
    }
}
