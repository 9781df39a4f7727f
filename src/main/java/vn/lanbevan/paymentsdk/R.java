package vn.lanbevan.paymentsdk;

public final class R {
}
