package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.ResultListener;

class ServiceStopListener implements ResultListener {

    final METouchService service;

    ServiceStopListener(METouchService service) {
        this.service = service;
    }

    public void markNotLoading(String response) {
        service.ready = false;
        // a menu entry opened an SDK screen: the button goes until closing the screens shows it again (ready)
        DialogManager.getInstance().hideMeButton();
    }

    @Override
    public void onSuccess(Object result) {
        markNotLoading((String) result);
    }

    @Override
    public void onFail(final String message) {

    }
}
