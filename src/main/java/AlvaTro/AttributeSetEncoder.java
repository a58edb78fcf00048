/*
 * Encodes a set of attribute elements into a scratch buffer, then wraps that buffer with the set's
 * tag and appends it to the output.
 */
package AlvaTro;

class AttributeSetEncoder extends BaseSetEncoder {

  public AttributeSetEncoder() {
    tag = 49;
  }

  @Override
  public void encode(ByteBuilder output) throws SslException {
    ByteBuilder buffer = new ByteBuilder();

    for (int i = 0; i < elements.size(); i++) {
      // Validate each element of the set.
      if (!(elements.get(i) instanceof AttributeEncoder)) {
        // One element that is not an attribute aborts the whole encoding before anything reaches
        // the output.
        throw new SslException(222, "Type validation error in PKCS12AttrSet.");
      }
      ((AttributeEncoder)elements.get(i)).encode(buffer);
    }
    buffer.writeTag(tag);
    output.write(buffer.toByteArray());
  }

  @Override
  protected SetElement newElement() {
    return new AttributeEncoder();
  }

}
