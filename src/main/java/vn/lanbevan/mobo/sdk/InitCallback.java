/*
 * Once the domain data has loaded, it passes the SDK's device info to the shared API client. It
 * then reads the shared ModelDomain to give the API client its graph URL, the event library its
 * service URL, and the payment dialog its two payment URLs. Each of these reads ModelDomain, so
 * the values must already be loaded when onComplete is called.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DomainCallback;
import vn.lanbevan.paymentsdk.PaymentDialog2;
import vn.lanbevan.sdk.event.mtsdk.MTSDK;

class InitCallback implements DomainCallback {
	final MoboSDK sdk;
	InitCallback(MoboSDK sdk){
		this.sdk = sdk;
	}
	@Override
	public void onComplete(){
	    	ApiClient.getInstance().setDeviceInfo(sdk.deviceInfo);
	    	ApiClient.setGraphDomain(ModelDomain.getInstance().getUrlGraphMobo());
	    	MTSDK.getInstance().setEVENT_LIB_DOMAIN_NAME(ModelDomain.getInstance().getUrlServiceMobo(),MoboSDK.instance);
			{
				ModelDomain mod = ModelDomain.getInstance();
				PaymentDialog2.getInstance().configure(mod.getUrlPaymentService(), mod.getUrlPaymentMopay(), MoboSDK.instance);
			}
	    	
		
	}
}
