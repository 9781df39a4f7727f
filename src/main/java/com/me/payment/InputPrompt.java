/*
 * Parses one prompt entry from a JSON object. The message and description keys are required, while
 * icon, type, code, card, confirm, keyboard_state and input are read only when present and
 * otherwise stay null. The message is also copied into the inherited title so getTitle returns it.
 * Subclasses read further keys from the same json after this constructor finishes.
 */
package com.me.payment;

import org.json.JSONException;

public class InputPrompt  extends  BaseResponse  {
    private String icon;
    private String type;
    private String code;
    private String card;
    private String message;
    private String description;
    private String confirm;
    private String keyboardState;
    private String input;

    public InputPrompt(String jsonParam) throws JSONException {
        super(jsonParam);

        // A null string leaves json null in the base, so this guard skips all parsing and every
        // field, including title, stays null.
        if (jsonParam != null) {
            if (json.has("icon")) {
                icon = json.getString("icon");
            }

            if (json.has("type")) {
                type = json.getString("type");
            }

            if (json.has("code")) {
                code = json.getString("code");
            }

            if (json.has("card")) {
                card = json.getString("card");
            }

            // Unlike the optional keys above, message and description use getString without a has
            // check, so a missing key throws JSONException.
            message = json.getString("message");
            // Copied at construction only; later setMessage calls do not update title.
            title = message;
            description = json.getString("description");

            if (json.has("confirm")) {
                confirm = json.getString("confirm");
            }

            if (json.has("keyboard_state")) {
                keyboardState = json.getString("keyboard_state");
            }

            if (json.has("input")) {
                input = json.getString("input");
            }
        }
    }

    /**
     * Changes only message; the title copied in the constructor keeps its original value.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int getIconId() {
        return  iconId;
    }
    public void setDescription(String description) { this.description = description; }

    public String getCode() { return code;  }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getCard() {
        return card;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getKeyboardState() {
        return keyboardState;
    }

    public String getInput() {
        return input;
    }
}
