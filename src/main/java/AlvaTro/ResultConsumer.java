/*
 * Package-private callback that receives each batch of results.
 */
package AlvaTro;

interface ResultConsumer {
    void consume(ResultBatch resultSet);
}
