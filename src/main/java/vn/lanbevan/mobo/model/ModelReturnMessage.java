/*
 * Pairs an int tag with a Message from the SDK library so both travel as one value. The tag can be
 * changed later, but the message is set only through the constructor.
 */
package vn.lanbevan.mobo.model;

import vn.lanbevan.sdk.lib.Message;

public class ModelReturnMessage {
	private Message message;
	private int tag;

	/**
	 * Leaves message null and tag 0.
	 */
	public ModelReturnMessage() {
	}

	public ModelReturnMessage(int tag, Message message) {
		this.tag = tag;
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	@Override
	public String toString() {
		return "ModelReturnMessage [message=" + message + ", tag=" + tag + "]";
	}
	
}
