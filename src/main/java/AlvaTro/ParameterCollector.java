/*
 * Collects configuration entries with non-empty values, minus excluded names, into a flat list
 * that alternates keys and values. It reads either the map's key set or the name array, depending
 * on the source. The internal list is reused across calls, while the returned list is a fixed-size
 * copy, or null when nothing qualifies.
 */
package AlvaTro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ParameterCollector {

  private static String[] EMPTY = new String[0];

  private List<String> results;
  private String[] excluded;

  public ParameterCollector(String[] exclusions) {
    this.excluded = exclusions;
  }

  public List<String> collectParams(ConfigSource config) throws ApiException {
    if (this.results == null) {
      this.results = new ArrayList<String>(30);
    }
    else {
      this.results.clear();
    }

    if (config.isMap()) {
      for (Object rawKey : config.getMap().keySet()) {
        addIfValid(this.results, config, (String)rawKey, this.excluded);
      }
    }
    else {
      String[] names = config.getNames();
      for (int i = 0; i < names.length; i++) {
        addIfValid(this.results, config, names[i], this.excluded);
      }
    }

    if (this.results.size() > 0) {
      // Copying into a new array means later calls, which clear the internal list, do not change a
      // list already returned.
      return Arrays.asList(this.results.toArray(EMPTY));
    }
    else {
      return null;
    }
  }

  private static void addIfValid(List<String> list, ConfigSource config, String key, String[] exclusions) throws ApiException {
    // Skipping both empty keys and empty values keeps the flat list aligned, so every even index
    // is a key and the next index is its value.
    if (!StringUtils.isNullOrEmpty(key) && !StringUtils.contains(exclusions, key)) {
      String value = config.getValue(key, 0);
      if (!StringUtils.isNullOrEmpty(value)) {
        list.add(key);
        list.add(value);
      }
    }
  }

}
