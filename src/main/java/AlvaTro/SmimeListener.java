/*
 * Callbacks for leveled log messages, named details and typed, encoded data.
 */
package AlvaTro;

interface SmimeListener
{

    void log(int level, String message);

    void onDetail(String name, String value, String detail, String extra);

    void onData(String name, String type, String encoding, byte data[]);
}
