package AlvaTro;

import java.io.ByteArrayOutputStream;

// Stand-in for the MQTT client that owns the transport, which this project does not rebuild: it keeps its options
// and the state the transport reports (connection, last status, the data received and how many messages it ends).
class ConnectionDelegate
{
    Object options;
    boolean acceptServerCertificate;
    boolean connected;
    boolean readyToSend;
    int lastCode;
    String lastStatus;
    final ByteArrayOutputStream received = new ByteArrayOutputStream();
    int messages;

    public void fireError(final int code, final String description) {
        status(code, description);
    }

    public void fireDisconnected(final int code, final String description) {
        connected = false;
        readyToSend = false;
        status(code, description);
    }

    public void fireConnected(final int code, final String description) {
        connected = true;
        status(code, description);
    }

    public void fireReadyToSend() {
        readyToSend = true;
    }

    public void fireSSLStatus(final String message) {
        lastStatus = message;
    }

    public void onTransportData(final byte[] data, final boolean endOfMessage) {
        received.write(data, 0, data.length);
        if (endOfMessage) {
            messages++;
        }
    }

    public void fireConnectionStatus(final String event, final int code, final String description, final String detail) {
        status(code, description);
    }

    public void fireSSLServerAuthentication(final byte[] certificate, final String subject, final String issuer, final String status, final boolean[] accept) {
        accept[0] = acceptServerCertificate;
    }

    private void status(final int code, final String description) {
        lastCode = code;
        lastStatus = description;
    }
}
