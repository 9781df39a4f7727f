// Stand-in for sfs2x.client.util.ConfigData of the SmartFox 2X Java client: where and how to connect.
// The stand-in client connects over TCP to host:port; udp and http settings are kept but not used.
package sfs2x.client.util;

public class ConfigData {
    private String host = "127.0.0.1";
    private int port = 9933;
    private String udpHost = "127.0.0.1";
    private int udpPort = 9933;
    private String zone;
    private boolean debug = false;
    private int httpPort = 8080;
    private boolean useBBox = true;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUdpHost(String udpHost) {
        this.udpHost = udpHost;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public boolean isUseBBox() {
        return useBBox;
    }

    public void setUseBBox(boolean useBBox) {
        this.useBBox = useBBox;
    }

    @Override
    public String toString() {
        return "{host: " + host + ", port: " + port + ", udp: " + udpHost + ":" + udpPort + ", zone: " + zone
                + ", httpPort: " + httpPort + ", useBBox: " + useBBox + ", debug: " + debug + "}";
    }
}
