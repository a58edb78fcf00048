/*
 * Checks that SmimeLogger passes each log call to the LogSink or LogListener it is built with,
 * keeping the level and prefixing the message with "SMIME: ".
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SmimeLoggerTest {

    private final List<String> lines = new ArrayList<>();

    /**
     * Builds a dynamic proxy that records each call as the method name plus the first two
     * arguments, so every method called on it must take at least two arguments.
     */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> {
                    lines.add(method.getName() + " " + args[0] + " " + args[1]);
                    return null;
                }));
    }

    @Test
    void eachLevelReachesTheSinkOrListener() {
        new SmimeLogger(recorder(LogSink.class)).log(1, "signed");
        new SmimeLogger(recorder(LogListener.class)).log(3, "verified");
        assertEquals(List.of("log 1 SMIME: signed", "log 3 SMIME: verified"), lines);
    }
}
