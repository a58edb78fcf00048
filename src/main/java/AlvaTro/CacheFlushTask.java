/*
 * A timer task that calls flush on the CacheWriter it was built with, each time it runs.
 */
package AlvaTro;

import java.util.TimerTask;

class CacheFlushTask extends TimerTask {
   private CacheWriter target;

   public CacheFlushTask(CacheWriter target) {
      this.target = target;
   }

   @Override
   public void run() {
      this.target.flush();
   }
}
