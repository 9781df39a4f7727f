/*
 * Routes tagged keyboard results to the dialog manager. Tag 4 hides the dialog, 5 submits, 6 moves
 * left and 7 moves right. Any other tag is ignored. A failure is only logged.
 */
package vn.lanbevan.mobo.util;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.sdk.lib.ResultListener;

class GuiResultListener implements ResultListener {
	private final DialogManager owner;

	GuiResultListener(DialogManager manager) {
		this.owner = manager;
	}

	public void dispatchAction(ModelReturnMessage res) {
		switch (res.getTag()) {
		case 4:
			// Cancel
			owner.hideDialog();
			break;
		case 5:
			// Submit
			owner.submit();
			break;
		case 6:
			owner.moveLeft();
			break;
		case 7:
			owner.moveRight();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail(String message) {
		LogManager.getInstance().error("GuiManager", "onFail: " + message);
	}

	@Override
	public void onSuccess(Object object) {
		dispatchAction((ModelReturnMessage) object);
	}
}
