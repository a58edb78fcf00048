/*
 * Holds the Logger passed in at construction and nothing else.
 */
package AlvaTro;

class CacheManager {
   Logger logger;

   public CacheManager(Logger logger) {
      this.logger = logger;
   }
}
