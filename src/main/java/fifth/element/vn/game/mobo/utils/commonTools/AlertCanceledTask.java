/*
 * Runnable that carries an alert's button id onto the renderer thread and reports it to native
 * code as the alert's cancel event.
 */
package fifth.element.vn.game.mobo.utils.commonTools;

class AlertCanceledTask implements Runnable {
    final AlertClickListener owner;
    final int index;
    AlertCanceledTask(AlertClickListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public void run() {
        CommonUtils.callLuaOnAlertViewCanceled(index);
    }
}
