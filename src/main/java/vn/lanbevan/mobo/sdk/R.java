package vn.lanbevan.mobo.sdk;

public final class R {
}
