package vn.lanbevan.mobo.view;

import vn.lanbevan.sdk.lib.ResultListener;

class ServiceStopListener implements ResultListener {

    final METouchService service;

    ServiceStopListener(METouchService service) {
        this.service = service;
    }

    public void markNotLoading(String response) {
        service.ready = false;
    }

    @Override
    public void onSuccess(Object result) {
        markNotLoading((String) result);
    }

    @Override
    public void onFail(final String message) {

    }
}
