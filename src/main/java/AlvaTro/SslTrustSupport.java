/*
 * Static helpers that prepare trust checking for SSL connections. Two entry points read
 * UsePlatformSSLValidator and the four JavaTrustStore settings, one from a ConfigSource and one
 * from a ConfigContext, and hand them to loadTrustStore, which builds a java.security.KeyStore and
 * wraps it. When the flag is off, both return the shared no-op store. The context path turns load
 * failures into a logged error and the shared failed store, while the config path lets them
 * propagate. Separately, configureServerCert pushes a server certificate setting into a component
 * through methods registered by name and parameter types on a MethodInvoker, and
 * getTrustedAuthType reads one value from a component of any of many listed types.
 */
package AlvaTro;

import java.io.FileInputStream;
import java.security.KeyStore;

/**
 * Generic helper code for trust. Helper code for making use of trust validation 
 * (TrustStore, etc.).
 */
public class SslTrustSupport {
   /**
    * Writes two entries at level 1 under the SSL category, first a fixed message and then the
    * exception itself. With a null logger nothing is logged.
    */
   public static void logSslInitError(Logger logger, Exception ex) {
      if (logger != null) {
         logger.log(1, LogCategory.SSL, "Failed to initialize platform SSL validator.");
         logger.log(1, LogCategory.SSL, ex);
      }
   }

   /**
    * Passes the string CheckTrustedAuthType to one method of the proxy, picked by the first type
    * in the chain below that the proxy is an instance of, and returns that method's result.
    */
   public static String getTrustedAuthType(Object proxy) {
      try {
         // The tests run in order and the first match returns, so a proxy that is an instance of
         // two listed types is handled by the earlier one. The name of the called method differs
         // from type to type.
         if (proxy instanceof jvd ) {
            return ((jvd )proxy).x("CheckTrustedAuthType");
         } else if (proxy instanceof ovd ) {
            return ((ovd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof vvd ) {
            return ((vvd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof zud ) {
            return ((zud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof iud ) {
            return ((iud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof jud ) {
            return ((jud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof ztd ) {
            return ((ztd )proxy).d("CheckTrustedAuthType");
         } else if (proxy instanceof aud ) {
            return ((aud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof bud ) {
            return ((bud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof cud ) {
            return ((cud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof dud ) {
            return ((dud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof eud ) {
            return ((eud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof fud ) {
            return ((fud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof gud ) {
            return ((gud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof hud ) {
            return ((hud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof kud ) {
            return ((kud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof lud ) {
            return ((lud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof nud ) {
            return ((nud )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof oud ) {
            return ((oud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof mud ) {
            return ((mud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof pud ) {
            return ((pud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof qud ) {
            return ((qud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof sud ) {
            return ((sud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof rud ) {
            return ((rud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof tud ) {
            return ((tud )proxy).c("CheckTrustedAuthType");
         } else if (proxy instanceof uud ) {
            return ((uud )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof vud ) {
            return ((vud )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof wud ) {
            return ((wud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof xud ) {
            return ((xud )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof yud ) {
            return ((yud )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof avd ) {
            return ((avd )proxy).c("CheckTrustedAuthType");
         } else if (proxy instanceof bvd ) {
            return ((bvd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof cvd ) {
            return ((cvd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof dvd ) {
            return ((dvd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof evd ) {
            return ((evd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof fvd ) {
            return ((fvd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof lvd ) {
            return ((lvd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof gvd ) {
            return ((gvd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof hvd ) {
            return ((hvd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof ivd ) {
            return ((ivd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof mvd ) {
            return ((mvd )proxy).n("CheckTrustedAuthType");
         } else if (proxy instanceof svd ) {
            return ((svd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof pvd ) {
            return ((pvd )proxy).i("CheckTrustedAuthType");
         } else if (proxy instanceof rvd ) {
            return ((rvd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof tvd ) {
            return ((tvd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof uvd ) {
            return ((uvd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof wvd ) {
            return ((wvd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof xvd ) {
            return ((xvd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof yvd ) {
            return ((yvd )proxy).c("CheckTrustedAuthType");
         } else if (proxy instanceof zvd ) {
            return ((zvd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof bwd ) {
            return ((bwd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof awd ) {
            return ((awd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof cwd ) {
            return ((cwd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof dwd ) {
            return ((dwd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof ewd ) {
            return ((ewd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof fwd ) {
            return ((fwd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof gwd ) {
            return ((gwd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof hwd ) {
            return ((hwd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof iwd ) {
            return ((iwd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof jwd ) {
            return ((jwd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof kwd ) {
            return ((kwd )proxy).f("CheckTrustedAuthType");
         } else if (proxy instanceof lwd ) {
            return ((lwd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof mwd ) {
            return ((mwd )proxy).m("CheckTrustedAuthType");
         } else if (proxy instanceof owd ) {
            return ((owd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof pwd ) {
            return ((pwd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof exd ) {
            return ((exd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof qwd ) {
            return ((qwd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof rwd ) {
            return ((rwd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof swd ) {
            return ((swd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof twd ) {
            return ((twd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof uwd ) {
            return ((uwd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof vwd ) {
            return ((vwd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof wwd ) {
            return ((wwd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof fxd ) {
            return ((fxd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof xwd ) {
            return ((xwd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof gxd ) {
            return ((gxd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof ywd ) {
            return ((ywd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof zwd ) {
            return ((zwd )proxy).f("CheckTrustedAuthType");
         } else if (proxy instanceof dxd ) {
            return ((dxd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof axd ) {
            return ((axd )proxy).f("CheckTrustedAuthType");
         } else if (proxy instanceof bxd ) {
            return ((bxd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof cxd ) {
            return ((cxd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof hxd ) {
            return ((hxd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof mxd ) {
            return ((mxd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof ixd ) {
            return ((ixd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof jxd ) {
            return ((jxd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof kxd ) {
            return ((kxd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof lxd ) {
            return ((lxd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof nxd ) {
            return ((nxd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof oxd ) {
            return ((oxd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof pxd ) {
            return ((pxd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof qxd ) {
            return ((qxd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof rxd ) {
            return ((rxd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof sxd ) {
            return ((sxd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof txd ) {
            return ((txd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof uxd ) {
            return ((uxd )proxy).i("CheckTrustedAuthType");
         } else if (proxy instanceof wxd ) {
            return ((wxd )proxy).i("CheckTrustedAuthType");
         } else if (proxy instanceof vxd ) {
            return ((vxd )proxy).b("CheckTrustedAuthType");
         } else if (proxy instanceof xxd ) {
            return ((xxd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof yxd ) {
            return ((yxd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof zxd ) {
            return ((zxd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof ayd ) {
            return ((ayd )proxy).a("CheckTrustedAuthType");
         } else if (proxy instanceof byd ) {
            return ((byd )proxy).a("CheckTrustedAuthType");
         } else {
            // A proxy of none of the listed types, null included, gives an empty string.
            return "";
         }
      } catch (Exception e) {
         // Any exception thrown by the called method also comes back as an empty string, so
         // callers cannot tell a failure from an unknown proxy type or an empty result.
         return "";
      }
   }

   /**
    * Hands a server certificate setting to the proxy. Unless the string is exactly *, it first
    * tries the string as a file path and then as an encoded value; in every case it then sets
    * SSLServerCACerts. A failed invoke step is logged at level 4 and skipped, so the later steps
    * still run.
    */
   public static void configureServerCert(Object proxy, String certString, Logger theLog) {
      // An empty certificate string leaves the proxy untouched and nothing is logged.
      if (StringUtils.isEmpty(certString)) {
         return;
      }

      // These are the slot indexes handed to register and invoke. MI, passed to the MethodInvoker
      // constructor, equals the number of slots used.
      int STR_SET     = 0;
      int STR_SET_FILE    = 1;
      int STR_SET_ENCODED = 2;
      int MI = 3;

      MethodInvoker mi = new MethodInvoker(proxy, MI);
      // Both setSSLAcceptServerCert forms share one name and differ only in parameter types. If
      // any registration throws, the method logs at level 1 and returns before any invoke.
      try {
         mi.register(STR_SET,     "config", new Class[]{ String.class});
         mi.register(STR_SET_FILE,    "setSSLAcceptServerCert", new Class[]{ String.class });
         mi.register(STR_SET_ENCODED, "setSSLAcceptServerCert", new Class[]{ Integer.TYPE, String.class, String.class, String.class } );
      } catch (Exception e) {
         if (theLog != null) {
            theLog.log(1, LogCategory.SSL, "Cannot configure SSLServerCert: component [" + proxy + "] is not the expected type");
         }
         return;
      }

      // An exact * skips both setSSLAcceptServerCert calls and reaches the proxy only through the
      // SSLServerCACerts setting below.
      boolean useAllCerts = StringUtils.isEqual("*", certString);
      boolean useFile = false;

      if (! useAllCerts) {
         // Prefer setting from file.
         if (StringUtils.fileExists(certString)) {
            // useFile becomes true only when this invoke returns normally. A thrown exception
            // leaves it false, so the encoded form below is then tried with the same string.
            try {
               mi.invoke(STR_SET_FILE, new Object[]{ certString });
               useFile = true;
            } catch (Exception e) {
               if (theLog != null) {
                  theLog.log(4, LogCategory.SSL, "SSLServerCert File: {0}", StringUtils.getMessage(e));
               }
            }
         }

         if (!useFile) {
            try {
               // Reached when the string is not an existing file or the file call failed. The
               // string is normalized and then passed, together with the fixed 9, an empty string
               // and *, to the four-parameter form.
               mi.invoke(STR_SET_ENCODED, 9, StringUtils.normalize(certString, false), "", "*");
            } catch (Exception e) {
               if (theLog != null) {
                  theLog.log(4, LogCategory.SSL, "SSLServerCert Encoded: {0}", StringUtils.getMessage(e));
               }
            }
         }
      }
      
      // Always pass the certificate on as SSLServerCACerts as well.
      try {
         // Runs whether or not the earlier calls succeeded, and also for *. The value goes through
         // the config slot as a single key=value string, and a failure here is likewise only
         // logged.
         mi.invoke(STR_SET, new Object[]{ "SSLServerCACerts=" + StringUtils.normalize(certString, false)});
      } catch (Exception e) {
         if (theLog != null) {
            theLog.log(4, LogCategory.SSL, "SSLServerCACert: {0}", StringUtils.getMessage(e));
         }
      }
   }
   
   /**
    * Builds the trust store from a ConfigSource. Unlike createTrustStoreFromContext, it does not
    * catch load errors, so a missing file or a bad store type propagates to the caller.
    */
   public static TrustStore createTrustStoreFromConfig(ConfigSource config) throws Exception {

      // The flag defaults to false, so a missing UsePlatformSSLValidator setting yields the shared
      // NoOpTrustStore without reading the other settings.
      if (!StringUtils.toBoolean(config.get("UsePlatformSSLValidator"), false)) {
         return NoOpTrustStore.INSTANCE;
      }

      String javaTrustStore         = config.get("JavaTrustStorePath");
      String javaTrustStoreType     = config.get("JavaTrustStoreType");
      String javaTrustStoreProvider = config.get("JavaTrustStoreProvider");
      String javaTrustStorePassword = config.get("JavaTrustStorePassword");
      return loadTrustStore(javaTrustStore, javaTrustStoreType, javaTrustStoreProvider, javaTrustStorePassword);
   }

   /**
    * Reads the same settings as createTrustStoreFromConfig, but from a ConfigContext. Loading
    * errors do not escape: they are logged through the context's logger and turned into the shared
    * FailedTrustStore.
    */
   public static TrustStore createTrustStoreFromContext(ConfigContext context) {
      Logger logger = context.getLogger();

      boolean sslUsePlatformValidator = StringUtils.parseBoolean(context.get("UsePlatformSSLValidator"), false);
      if ( ! sslUsePlatformValidator) {
         return NoOpTrustStore.INSTANCE;
      } 

      String javaTrustStore         = context.get("JavaTrustStorePath");
      String javaTrustStoreType     = context.get("JavaTrustStoreType");
      String javaTrustStoreProvider = context.get("JavaTrustStoreProvider");
      String javaTrustStorePassword = context.get("JavaTrustStorePassword");
      try {
         return loadTrustStore(javaTrustStore, javaTrustStoreType, javaTrustStoreProvider, javaTrustStorePassword);
      } catch (Exception ex) {
         // Callers therefore get three distinct outcomes: NoOpTrustStore when the flag is off,
         // FailedTrustStore when loading threw, and a TrustStoreWrapper otherwise.
         logSslInitError(logger, ex);
         return FailedTrustStore.INSTANCE;
      }
   }

   /**
    * Loads a KeyStore from a file when both the path and the type are set, using the
    * provider-specific getInstance only when a provider is named, and wraps the result. Exceptions
    * from getInstance, from opening the file or from loading it reach the caller.
    */
   public static TrustStore loadTrustStore(String javaTrustStore, String javaTrustStoreType, String javaTrustStoreProvider, String javaTrustStorePassword) throws Exception {

      KeyStore trustStore = null;

      // If either the path or the type is empty, no file is read and the wrapper is built around a
      // null KeyStore, so the platform flag alone still yields a TrustStoreWrapper.
      if ( !StringUtils.isEmpty(javaTrustStore) && !StringUtils.isEmpty(javaTrustStoreType)) {

         if (StringUtils.isEmpty(javaTrustStoreProvider)) {
            trustStore = KeyStore.getInstance(javaTrustStoreType);
         } else {
            trustStore = KeyStore.getInstance(javaTrustStoreType, javaTrustStoreProvider);
         }

         // An empty password is passed to load as null rather than as an empty char array.
         char[] password = null;
         if (!StringUtils.isEmpty(javaTrustStorePassword)) {
            password = javaTrustStorePassword.toCharArray();
         }
         FileInputStream in = new FileInputStream(javaTrustStore);
         // The finally block closes the file stream even when load throws, and the load exception
         // still propagates.
         try {
             trustStore.load(in, password);
         } finally {
             in.close();
         }
      }

      // When both the path and the type were given, the wrapped store holds the entries loaded
      // from that file.
      return new TrustStoreWrapper(trustStore);

   }
}
