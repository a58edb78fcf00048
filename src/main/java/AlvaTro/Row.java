/*
 * A public class with no fields or methods.
 */
package AlvaTro;

public class Row {
}
