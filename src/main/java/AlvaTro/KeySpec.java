package AlvaTro;

// A range of sizes in bits: min to max in steps of step (0: min only).
public class KeySpec {
   public final int min;
   public final int max;
   public final int step;

   public KeySpec(int min, int max, int step) {
      this.min = min;
      this.max = max;
      this.step = step;
   }

   public boolean allows(int bits) {
      return bits == this.min || this.step > 0 && bits > this.min && bits <= this.max && (bits - this.min) % this.step == 0;
   }
}
