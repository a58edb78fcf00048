/*
 * A plain ArrayList of strings that adds no members.
 */
package AlvaTro;

import java.util.ArrayList;

public class NameList extends ArrayList<String> {
}
