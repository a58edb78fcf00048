package AlvaTro;

import java.net.URI;
import java.util.ArrayDeque;
import java.util.Queue;

// Stand-in for the WebSocket transport engine under the MQTT client, which this project does not rebuild. It keeps
// its settings and the frames handed to it, opens no socket, and raises its events through the fire hooks that
// subclasses override: connect() announces the connection (over wss the server certificate, which it does not
// have, is put to fireSSLServerAuthentication first), doEvents() delivers the frames received, and reset() drains
// them before it closes.
class MqttClientBase
{
    private final Object sync;
    private final Object options;
    private String subprotocol = "";
    private int mode;
    private boolean strict;
    private boolean connected;
    private final Queue<Object[]> frames = new ArrayDeque<>();

    public MqttClientBase(final Object sync, final Object options) {
        this.sync = sync == null ? this : sync;
        this.options = options;
    }

    public void connect(final String url) {
        final String host = URI.create(url).getHost();
        fireConnectionStatus("Connecting", 0, "Connecting to " + host, subprotocol);
        if (url.startsWith("wss:")) {
            final boolean[] accept = { false };
            fireSSLServerAuthentication(null, host, host, "No certificate", accept);
            if (!accept[0]) {
                fireError(1, "The server certificate of " + host + " was not accepted.");
                return;
            }
            fireSSLStatus("Secure connection to " + host);
        }
        connected = true;
        fireConnected(0, "Connected to " + host);
        fireReadyToSend();
    }

    public void receive(final int type, final byte[] data, final boolean endOfMessage, final boolean compressed) {
        synchronized (sync) {
            frames.add(new Object[] { type, data, endOfMessage, compressed });
        }
    }

    public void doEvents() {
        synchronized (sync) {
            for (Object[] f; (f = frames.poll()) != null; ) {
                fireDataIn((Integer) f[0], (byte[]) f[1], (Boolean) f[2], (Boolean) f[3]);
            }
        }
    }

    public void reset() {
        doEvents();
        if (connected) {
            fireDisconnected(0, "Reset");
        }
    }

    public void setSubprotocol(final String subprotocol) {
        this.subprotocol = subprotocol;
    }

    public void setMode(final int mode) {
        this.mode = mode;
    }

    public void setStrict(final boolean strict) {
        this.strict = strict;
    }

    public void fireError(final int code, final String description) {
    }

    public void fireDisconnected(final int code, final String description) {
        connected = false;
    }

    public void fireConnected(final int code, final String description) {
    }

    public void fireReadyToSend() {
    }

    public void fireSSLStatus(final String message) {
    }

    protected void fireDataIn(final int type, final byte[] data, final boolean endOfMessage, final boolean compressed) {
    }

    public void fireConnectionStatus(final String event, final int code, final String description, final String detail) {
    }

    public void fireSSLServerAuthentication(final byte[] certificate, final String subject, final String issuer, final String status, final boolean[] accept) {
    }
}
