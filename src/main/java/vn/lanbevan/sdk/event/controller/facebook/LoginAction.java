/*
 * Two-value enum distinguishing a login request from a logout request.
 */
package vn.lanbevan.sdk.event.controller.facebook;

enum LoginAction {
    LOGIN, LOGOUT
}
