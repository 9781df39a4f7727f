// Stand-in for sfs2x.client.requests.IRequest of the SmartFox 2X Java client: a request SmartFox.send()
// writes to the server, as one JSON message of the wire format described in sfs2x.client.SmartFox.
package sfs2x.client.requests;

public interface IRequest {
    /** The request as its JSON message on the wire. */
    String toJson();
}
