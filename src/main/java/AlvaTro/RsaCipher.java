/*
 * Routes RSA transforms to the base cipher or to an RsaEngine delegate, depending on which RSA
 * options are present in the parameters. The setters forward their options to that same delegate.
 */
package AlvaTro;

public class RsaCipher extends BaseCipher {

  RsaEngine delegate;

  public RsaCipher(Object key, Object engine) {
    super(key, engine);
    delegate = new RsaEngine(key, engine);
  }

  public void setCryptoApiEnabled(boolean enabled) {
    delegate.setCryptoApi(enabled);
  }

  public void setOaepHashAlgorithm(String algorithm) {
    delegate.setOaepHash(algorithm);
  }

  public void setMgf1HashAlgorithm(String algorithm) {
    delegate.setMgf1Hash(algorithm);
  }

  public void setInternalApiEnabled(boolean enabled) {
    delegate.setInternalApi(enabled);
  }

  @Override
  protected String transform(CipherParams params) throws SslException {
    // When UseCryptoAPI or UseInternalSecurityAPI is present, the delegate still processes the
    // parameters, but its return value is not used.
    if (!params.isEmpty() && (params.hasParam("UseCryptoAPI") || params.hasParam("UseInternalSecurityAPI"))) {
      // Let the RsaEngine process the parameters, then return the base result.
      delegate.process(params);
      return super.transform(params);
    }
    else if (!params.hasParam("UseCryptoAPI") &&
             !params.hasParam("UseInternalSecurityAPI") &&
             !params.hasParam("UsePSS") &&
             !params.hasParam("UseOAEP") &&
             !params.hasParam("RequirePSS") &&
             !params.hasParam("RequireOAEP") &&
             !params.hasParam("OAEPRSAHashAlgorithm") &&
             !params.hasParam("OAEPMGF1HashAlgorithm") &&
             !params.hasParam("OAEPParams")) {
      // No RSA-specific options are set; use the base implementation.
      return super.transform(params);
    }
    else {
      // Reached when some other RSA option, such as UsePSS or OAEPParams, is present without
      // either API flag.
      return delegate.process(params);
    }
  }

}
