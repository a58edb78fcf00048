package AlvaTro;

// the state an SSL layer shares with the layer that owns it: layers made with the same data (or none) share a monitor
class SslSocketBase {
   protected double javaVersion = Runtime.version().feature();
   protected SettingException pendingError;
   protected final Object monitor;
   protected int keyExchangeFlags;
   protected int protocolFlags;

   SslSocketBase(Object data) {
      this.monitor = data == null ? SslSocketBase.class : data;
   }

   SettingException getPendingError() {
      return this.pendingError;
   }

   void reportError(SettingException error) {
      this.pendingError = error;
   }

   // lets the handshake thread take the monitor while the caller waits
   void pumpEvents() {
      synchronized(this.monitor) {
         try {
            this.monitor.wait(100L);
         } catch (InterruptedException e) {
         }
      }
   }
}
