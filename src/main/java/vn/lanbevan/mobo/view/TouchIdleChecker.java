/*
 * Once 5000 ms (5 seconds) have passed since the service's last touch, clears the unread flag,
 * hides both menus and restores the button image.
 */
package vn.lanbevan.mobo.view;

class TouchIdleChecker implements Runnable

{
  final METouchService owner;

  TouchIdleChecker(METouchService paramMETouchService)
  {
    owner = paramMETouchService;
  }

  @Override
  public void run()
  {
  if (owner.currentTimeMillis() - owner.lastTouchTime >= 5000L)
    {
	  owner.hasUnreadMessage = false;
    owner.rightMenu.hideWithAnimation();
	owner.leftMenu.hide();
	owner.restoreButtonImage();
    }
  }
}
