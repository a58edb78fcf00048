package AlvaTro;

class HeaderTable {

  private NameList primaryKeys;
  private NameList primaryValues;
  private NameList secondaryKeys;
  private NameList secondaryValues;
  private TextBuffer statusLine;
  private boolean enabled;
  private int lastIndex;

  public HeaderTable() {
    this.primaryKeys = new NameList();
    this.primaryValues = new NameList();
    this.secondaryKeys = new NameList();
    this.secondaryValues = new NameList();
    this.statusLine = new TextBuffer();
    this.reset();
  }

  public void reset() {
    primaryKeys.clear();
    primaryValues.clear();
    secondaryKeys.clear();
    secondaryValues.clear();
    statusLine.clear();
    enabled = false;
    lastIndex = -1;
  }

  // Gets the content of the status line.
  public String getStatusLine() {
    return statusLine.value();
  }

  // Sets the content of the status line.
  public void setStatusLine(String value) {
    statusLine.set(value);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean value) {
    enabled = value;
  }

  // Adds a key and value to the primary header set.
  public void addPrimary(String key, String value) {
    primaryKeys.add(key);
    primaryValues.add(value);
  }

  // Adds a key and value to the secondary header set.
  public void addSecondary(String key, String value) {
    secondaryKeys.add(key);
    secondaryValues.add(value);
  }

  // Attempts to find the specified key in the primary list.  If the
  // key is found, the value is copied into the supplied buffer.
  public boolean lookupPrimary(String key, TextBuffer value) {
    return findValue(primaryKeys, primaryValues, key, value);
  }

  // Attempts to find the specified key in the secondary list.  If
  // the key is found, the value is copied into the supplied buffer.
  public boolean lookupSecondary(String key, TextBuffer value) {
    TextBuffer keyName = new TextBuffer();

    keyName.set(key);
    for (int i = 0; i < secondaryKeys.size(); i++) {
      if (keyName.equals(secondaryKeys.get(i))) {
        value.set(secondaryValues.get(i));
        return true;
      }
    }
    return false;
  }

  // Like lookupSecondary, but compares only the part of each key
  // after its first colon.
  public boolean lookupSecondaryKey(String key, TextBuffer value) {
    TextBuffer keyName = new TextBuffer();
    TextBuffer name = new TextBuffer();
    int index;

    keyName.set(key);
    index = keyName.indexOf(":");
    if (index >= 0) {
      keyName.deleteBefore(index + 1);
    }
    for (int i = 0; i < secondaryKeys.size(); i++) {
      name.set(secondaryKeys.get(i));
      index = name.indexOf(":");
      if (index >= 0) {
        name.deleteBefore(index + 1);
      }
      if (keyName.equals(name.value())) {
        // Match found.  Copy the value and return.
        value.set(secondaryValues.get(i));
        return true;
      }
    }
    return false;
  }

  public int getLastIndex() {
    return lastIndex;
  }

  public void setLastIndex(int value) {
    lastIndex = value;
  }

  // Copies the primary header key list to the output list.
  public void copyPrimaryTo(NameList output) {
    copyPrimary(output, false);
  }

  // Merge primary values into the target list.
  public void mergePrimaryValues(NameList output) {
    for (int i = 0; i < primaryValues.size(); i++) {
      if (output.indexOf(primaryValues.get(i)) == -1) {
        output.add(primaryValues.get(i));
      }
    }
  }

  // Copies the primary header key list to the output list.
  public void copyPrimary(NameList output, boolean avoidDuplicates) {
    for (int i = 0; i < primaryKeys.size(); i++) {
      if (!avoidDuplicates || output.indexOf(primaryKeys.get(i)) == -1) {
        output.add(primaryKeys.get(i));
      }
    }
  }

  // Copies the secondary header key list to the output list.
  public void copySecondary(NameList output) {
    for (int i = 0; i < secondaryKeys.size(); i++) {
      output.add(secondaryKeys.get(i));
    }
  }

  public static boolean findValue(NameList keyList, NameList valueList, String key, TextBuffer value) {
    TextBuffer keyName = new TextBuffer();

    keyName.set(key);
    for (int i = 0; i < keyList.size(); i++) {
      if (keyName.equals(keyList.get(i))) {
        value.set(valueList.get(i));
        return true;
      }
    }
    return false;
  }

  @Override
  public String toString() {
    TextBuffer buffer = new TextBuffer();
    buffer.set(statusLine.toString());
    buffer.append(": ");
    buffer.append(primaryKeys.toString());
    return buffer.toString();
  }

}
