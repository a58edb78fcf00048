/*
 * The constructor sets up the base from the delegate's options, then fixes the subprotocol, mode
 * and strictness. After that, each event callback passes straight to the delegate. Disconnects
 * also run the base handling first, and a flag raised around reset keeps data from reaching the
 * delegate while the reset runs.
 */
package AlvaTro;

// Transport used by the MQTT client; forwards its events to the owning component
class MqttClientAdapter extends MqttClientBase
{
    private ConnectionDelegate delegate;
    private boolean suppressData;

    public MqttClientAdapter(final ConnectionDelegate delegate) {
        // delegate.options is read before the field is set, so a null delegate fails here with
        // NullPointerException.
        super(null, delegate.options);
        this.delegate = null;
        suppressData = false;
        this.delegate = delegate;
        this.configureMqtt();
    }

    @Override
    public void reset() {
        // Incoming data is not forwarded while the base class resets
        suppressData = true;
        try {
            super.reset();
        }
        finally {
            // The finally block lowers the flag even when reset throws, so data is not blocked
            // afterwards.
            suppressData = false;
        }
    }

    @Override
    public void fireError(final int code, final String description) {
        delegate.fireError(code, description);
    }

    @Override
    public void fireDisconnected(final int code, final String description) {
        super.fireDisconnected(code, description);
        delegate.fireDisconnected(code, description);
    }

    @Override
    public void fireConnected(final int code, final String description) {
        delegate.fireConnected(code, description);
    }

    @Override
    public void fireReadyToSend() {
        delegate.fireReadyToSend();
    }

    @Override
    public void fireSSLStatus(final String message) {
        delegate.fireSSLStatus(message);
    }

    @Override
    protected void fireDataIn(final int type, final byte[] data, final boolean endOfMessage, final boolean compressed) {
        if (!suppressData) {
            // Only the payload and the end-of-message flag are passed on; type and compressed are
            // dropped.
            delegate.onTransportData(data, endOfMessage);
        }
    }

    @Override
    public void fireConnectionStatus(final String event, final int code, final String description, final String detail) {
        delegate.fireConnectionStatus(event, code, description, detail);
    }

    @Override
    public void fireSSLServerAuthentication(final byte[] certificate, final String subject, final String issuer, final String status, final boolean[] accept) {
        delegate.fireSSLServerAuthentication(certificate, subject, issuer, status, accept);
    }

    private void configureMqtt() {
        setSubprotocol("mqtt");
        setMode(2);
        setStrict(false);
    }
}
