/*
 * Wraps a chat payload together with the sender it came from, under the JSON keys "content" and
 * "from".
 */
package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

public class ModelChatMessage {
    @SerializedName("content")
    private ModelChatContent		content;

    @SerializedName("from")
    private String					from;

    /**
     * Equality looks only at the sender. Two messages from the same sender are equal whatever
     * their content, and two with null senders are equal too, so a hash set keeps one message per
     * sender.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ModelChatMessage other = (ModelChatMessage) obj;
        if (from == null) {
            if (other.from != null)
                return false;
        } else if (!from.equals(other.from))
            return false;
        return true;
    }

    public ModelChatContent getContent() {
        return content;
    }

    public String getFrom() {
        return from;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((from == null) ? 0 : from.hashCode());
        return result;
    }

    public void setContent(ModelChatContent content) {
        this.content = content;
    }

    public void setFrom(String from) {
        this.from = from;
    }

}
