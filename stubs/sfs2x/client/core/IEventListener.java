// Stand-in for sfs2x.client.core.IEventListener of the SmartFox 2X Java client: what SmartFox hands its events to.
package sfs2x.client.core;

public interface IEventListener {
    void dispatch(BaseEvent event);
}
