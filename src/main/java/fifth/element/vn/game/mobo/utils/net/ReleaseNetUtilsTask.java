package fifth.element.vn.game.mobo.utils.net;

final class ReleaseNetUtilsTask implements Runnable {
    @Override
    public void run() {
        NetUtils.releaseJNI();
    }
}
