/*
 * Copies every byte written to an underlying stream and to a CacheStore, writing to the stream
 * first, and flushes and closes both. If the stream write fails, the exception propagates before
 * the cache receives that data.
 */
package AlvaTro;

import java.io.IOException;
import java.io.OutputStream;

class CacheOutputStream extends OutputStream {
   private CacheManager cacheOwner = null;
   /**
    * When true, a failed cache write is logged through cacheOwner.logger instead of being
    * rethrown; errors from out always propagate.
    */
   public boolean swallowErrors = true;
   private OutputStream out = null;
   private CacheStore cache = null;

   public CacheOutputStream(OutputStream out, CacheStore cache, CacheManager cacheOwner) throws IOException {
      this.out = out;
      this.cache = cache;
      this.cacheOwner = cacheOwner;
   }

   @Override
   public void close() throws IOException {
      // The cache is closed in finally, so it closes even when out.close throws; both fields then
      // become null, so later writes and flushes skip them and a second close does nothing.
      try {
         if (this.out != null) {
            this.out.close();
            this.out = null;
         }
      } finally {
         if (this.cache != null) {
            this.cache.close();
            this.cache = null;
         }
      }

   }

   /**
    * Closes only the cache; later writes still go to out.
    */
   public void closeCache() throws IOException {
      if (this.cache != null) {
         this.cache.close();
         this.cache = null;
      }

   }

   public CacheStore getCache() {
      return this.cache;
   }

   @Override
   public void flush() throws IOException {
      if (this.out != null) {
         this.out.flush();
      }

      if (this.cache != null) {
         this.cache.flush();
      }

   }

   @Override
   public void write(byte[] b) throws IOException {
      if (this.out != null) {
         this.out.write(b);
      }

      if (this.cache != null) {
         if (!this.swallowErrors) {
            this.cache.write(b);
         } else {
            try {
               this.cache.write(b);
            } catch (Exception e) {
               this.cacheOwner.logger.error("Could not write to cache stream.", e);
            }
         }
      }

   }

   /**
    * write(byte[], int, int) is not overridden, so OutputStream's default sends those bytes
    * through here one at a time.
    */
   @Override
   public void write(int b) throws IOException {
      if (this.out != null) {
         this.out.write(b);
      }

      if (this.cache != null) {
         if (!this.swallowErrors) {
            this.cache.write(b);
         } else {
            try {
               this.cache.write(b);
            } catch (Exception e) {
               this.cacheOwner.logger.error("Could not write to cache stream.", e);
            }
         }
      }

   }
}
