/*
 * Single-method callback that DomainGetter calls once a domain lookup ends, whether with fetched
 * URLs or with defaults.
 */
package vn.lanbevan.mobo.util;

public interface DomainCallback {
    void onComplete();
}
