/*
 * A public interface that adds nothing to TransferListener and inherits its methods unchanged.
 */
package AlvaTro;

public interface EventSink extends TransferListener {
}
