/*
 * Records, through a dynamic proxy of TranslationListener, the callbacks EngineAdapter.translate
 * makes. It checks that translate returns its input unchanged, throws SettingRuntimeException for
 * null, and works with no listener.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class EngineAdapterTest {

  @Test
  void translateReportsToTheListenerAndWrapsSettingErrors() {
    List<String> events = new ArrayList<>();
    TranslationListener listener = (TranslationListener) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { TranslationListener.class },
        (proxy, method, args) -> {
          // Each callback is logged as its method name plus the runtime class of its first
          // argument, so the expected list fixes both call order and argument types.
          events.add(method.getName() + " " + args[0].getClass().getSimpleName());
          return null;
        });
    EngineAdapter adapter = new EngineAdapter(listener);
    assertEquals(" to be ", adapter.translate(" to be "));
    assertEquals(List.of("onTokens String[]", "onTokenLength Integer", "onToken String", "onTokenLength Integer",
        "onToken String", "onLength Integer", "onBytes byte[]"), events);
    assertThrows(SettingRuntimeException.class, () -> adapter.translate(null));
    assertEquals("x", new EngineAdapter().translate("x"));
  }
}
