/*
 * Single-method callback that receives one string value.
 */
package AlvaTro;

public interface StringCallback
{
    void accept(String value);
}
