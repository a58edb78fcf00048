package AlvaTro;

abstract class AuthMechanism {
  // Transfer encoding of the tokens, a CryptoEngine algorithm code such as 1 (Base64); -1 for none.
  protected int wrapAlgorithm = -1;
}
