/*
 * Holds one connection's counters for reads, writes, connects, sends, receives, errors, pings,
 * retries and closes, plus a flag set and an active flag; the constructor calls reset, so a new
 * instance starts cleared and inactive.
 */
package AlvaTro;

class ConnectionStats extends StatsBase {
   public StatCounter readStats;
   public StatCounter writeStats;
   public StatCounter connectStats;
   public StatCounter sendStats;
   public StatCounter receiveStats;
   public StatCounter errorStats;
   public StatCounter pingStats;
   public StatCounter retryStats;
   public StatCounter closeStats;
   public FlagSet flagSet;
   public boolean active;

   public ConnectionStats() {
      this.readStats = new StatCounter();
      this.writeStats = new StatCounter();
      this.connectStats = new StatCounter();
      this.sendStats = new StatCounter();
      this.receiveStats = new StatCounter();
      this.errorStats = new StatCounter();
      this.pingStats = new StatCounter();
      this.retryStats = new StatCounter();
      this.closeStats = new StatCounter();
      this.flagSet = new FlagSet();
      this.reset();
   }

   @Override
   public void reset() {
      this.readStats.clear();
      this.writeStats.clear();
      this.connectStats.clear();
      this.sendStats.clear();
      this.receiveStats.clear();
      this.errorStats.clear();
      this.pingStats.clear();
      this.retryStats.clear();
      this.closeStats.clear();
      this.flagSet.clear();
      this.active = false;
   }
}
