package vn.lanbevan.mobo.sdk.chat.model;

/**
 * A recipient picked in the friend search box.
 */
public class ModelFriendSearch {
	private String	id;
	private String	name;

	public ModelFriendSearch() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
