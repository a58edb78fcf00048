/*
 * Checks that address lists split on commas and semicolons outside quotes, keep the type passed
 * with each call, and rejoin by type.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;
import org.junit.jupiter.api.Test;

class AddressTokenizerTest {

    @Test
    void splitsOneTokenPerAddressKeepingQuotedSeparators() {
        Vector<MailAddress> addresses = new Vector<>();
        // Separators inside quoted display names stay in their token, so three addresses of type 1
        // and one of type 2 make four.
        AddressTokenizer.parseAddresses(addresses, "\"Doe, John\" <j@d.com>, a@b.c; \"Doe; John\" <x@y.z>", 1);
        AddressTokenizer.parseAddresses(addresses, "cc@d.com", 2);
        assertEquals(4, addresses.size());
        // Rejoining uses ", " even where the input used a semicolon.
        assertEquals("\"Doe, John\" <j@d.com>, a@b.c, \"Doe; John\" <x@y.z>", AddressTokenizer.joinByType(addresses, 1));
        assertEquals("cc@d.com", AddressTokenizer.joinByType(addresses, 2));
    }
}
