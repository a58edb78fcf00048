package AlvaTro;

abstract class BaseEncoder {
  // Transfer encoding of the token, a CryptoEngine algorithm code such as 1 (Base64); -1 for none.
  protected int mode = -1;
}
