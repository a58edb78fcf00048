/*
 * Drives a client adapter against an owner that records callbacks. Connecting fails until the
 * owner accepts the server certificate, received data is delivered only on doEvents, and reset
 * discards data still waiting and reports the reset.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MqttClientAdapterTest {

    @Test
    void transportEventsReachTheOwnerButDataDuringResetDoesNot() {
        ConnectionDelegate owner = new ConnectionDelegate();
        MqttClientAdapter transport = new MqttClientAdapter(owner);
        transport.connect("wss://broker.example.test/mqtt");
        assertFalse(owner.connected);
        // The owner refuses the certificate, so the connection stays down and reports code 1.
        assertEquals(1, owner.lastCode);

        owner.acceptServerCertificate = true;
        transport.connect("wss://broker.example.test/mqtt");
        assertTrue(owner.connected && owner.readyToSend);
        transport.receive(2, new byte[] { 0x30, 0x02 }, false, false);
        transport.receive(2, new byte[] { 0x00, 0x01 }, true, false);
        transport.doEvents();
        assertEquals(4, owner.received.size());
        assertEquals(1, owner.messages);

        transport.receive(2, new byte[] { (byte) 0xe0, 0x00 }, true, false);
        // The frame received just before reset is never delivered, so received still has four
        // entries.
        transport.reset();
        assertEquals(4, owner.received.size());
        assertFalse(owner.connected);
        assertEquals("Reset", owner.lastStatus);
    }
}
