/*
 * Names the action facebookActivity runs the next time its fragment view is created; FB_STATE_INIT
 * means no action.
 */
package fifth.element.vn.game.mobo.utils.sdk.facebook;

public enum FacebookState {
	FB_STATE_INIT,
	FB_STATE_LOGIN,
	FB_STATE_GET_PROFILE,
	FB_STATE_SHARE,
	FB_STATE_INVITE,
	FB_STATE_GET_FRIENDS
}
