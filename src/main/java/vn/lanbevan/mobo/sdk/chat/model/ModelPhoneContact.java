package vn.lanbevan.mobo.sdk.chat.model;

public class ModelPhoneContact {
	/**
	 * Manually set the information for this contact
	 * @param phoneNumber
	 * @param name
	 */
	public ModelPhoneContact(String phoneNumber, String name) {
		super();
		this.phoneNumber = phoneNumber;
		this.name = name;
	}

	private String	phoneNumber;
	private String	name;
	private Boolean	isSend;

	public Boolean getIsSend() {
		return isSend;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setIsSend(Boolean isSend) {
		this.isSend = isSend;
	}

}
