/*
 * A string-to-string map that keeps its entries in insertion order.
 */
package AlvaTro;

import java.util.LinkedHashMap;

public class FeedInputs extends LinkedHashMap<String, String> {
}
