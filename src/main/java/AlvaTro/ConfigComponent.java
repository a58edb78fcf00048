/*
 * Keeps string settings for each object in a private map, written and read through one method
 * whose argument is either "Name=value" or a bare "Name". Every class below extends
 * ConfigComponent and passes its one public method's argument straight to config. They differ only
 * in that method's name, which is a, b, c, d, f, i, m, n or x. Each instance has its own map, so a
 * value set on one object is never seen by another.
 */
package AlvaTro;

import java.util.HashMap;
import java.util.Map;

// stand-in for the components SslTrustSupport asks for CheckTrustedAuthType: a component whose settings are set
// with config("Name=value") and read with config("Name"), and below it the 103 components under their own names
class ConfigComponent {
   /**
    * A HashMap keyed by trimmed names; a second write to the same name replaces the first value.
    */
   private final Map<String, String> settings = new HashMap<>();

   public String config(String setting) {
      // Only the first '=' splits the argument, so "Url=a=b" stores "a=b" under "Url"; a null
      // argument throws NullPointerException here.
      int eq = setting.indexOf('=');
      if (eq == -1) {
         // Reads trim the name the same way writes trim keys. They return "" for a name never set,
         // which is also what a setting stored as "" returns, so a caller cannot tell the two
         // cases apart.
         return settings.getOrDefault(setting.trim(), "");
      }
      // The value keeps its spaces, e.g. " Timeout = 30" stores " 30" under "Timeout", and
      // config("Timeout") then returns " 30"; an argument that starts with '=' stores its value
      // under the empty name.
      settings.put(setting.substring(0, eq).trim(), setting.substring(eq + 1));
      // A write always returns "", so its result carries no information.
      return "";
   }
}

// each component answers the config query through its own method
class jvd extends ConfigComponent { public String x(String s) { return config(s); } }
/**
 * a both writes and reads, e.g. a("Mode=on") followed by a("Mode") on the same object returns
 * "on".
 */
class ovd extends ConfigComponent { public String a(String s) { return config(s); } }
class vvd extends ConfigComponent { public String a(String s) { return config(s); } }
class zud extends ConfigComponent { public String a(String s) { return config(s); } }
class iud extends ConfigComponent { public String a(String s) { return config(s); } }
class jud extends ConfigComponent { public String a(String s) { return config(s); } }
/**
 * The method is d here rather than a, but it behaves the same through config.
 */
class ztd extends ConfigComponent { public String d(String s) { return config(s); } }
class aud extends ConfigComponent { public String a(String s) { return config(s); } }
class bud extends ConfigComponent { public String a(String s) { return config(s); } }
class cud extends ConfigComponent { public String a(String s) { return config(s); } }
class dud extends ConfigComponent { public String a(String s) { return config(s); } }
class eud extends ConfigComponent { public String a(String s) { return config(s); } }
class fud extends ConfigComponent { public String a(String s) { return config(s); } }
class gud extends ConfigComponent { public String a(String s) { return config(s); } }
class hud extends ConfigComponent { public String a(String s) { return config(s); } }
class kud extends ConfigComponent { public String a(String s) { return config(s); } }
class lud extends ConfigComponent { public String a(String s) { return config(s); } }
/**
 * b returns "" after a write and the stored text after a read, exactly as config does.
 */
class nud extends ConfigComponent { public String b(String s) { return config(s); } }
class oud extends ConfigComponent { public String a(String s) { return config(s); } }
class mud extends ConfigComponent { public String a(String s) { return config(s); } }
class pud extends ConfigComponent { public String a(String s) { return config(s); } }
class qud extends ConfigComponent { public String a(String s) { return config(s); } }
class sud extends ConfigComponent { public String a(String s) { return config(s); } }
class rud extends ConfigComponent { public String a(String s) { return config(s); } }
/**
 * c passes the argument on untouched, so any trimming of the name happens inside config.
 */
class tud extends ConfigComponent { public String c(String s) { return config(s); } }
class uud extends ConfigComponent { public String b(String s) { return config(s); } }
class vud extends ConfigComponent { public String b(String s) { return config(s); } }
class wud extends ConfigComponent { public String a(String s) { return config(s); } }
class xud extends ConfigComponent { public String b(String s) { return config(s); } }
class yud extends ConfigComponent { public String a(String s) { return config(s); } }
/**
 * A second class using c; the settings of an avd object stay apart from those of a tud object.
 */
class avd extends ConfigComponent { public String c(String s) { return config(s); } }
class bvd extends ConfigComponent { public String a(String s) { return config(s); } }
class cvd extends ConfigComponent { public String a(String s) { return config(s); } }
class dvd extends ConfigComponent { public String a(String s) { return config(s); } }
class evd extends ConfigComponent { public String a(String s) { return config(s); } }
class fvd extends ConfigComponent { public String a(String s) { return config(s); } }
class lvd extends ConfigComponent { public String b(String s) { return config(s); } }
class gvd extends ConfigComponent { public String b(String s) { return config(s); } }
class hvd extends ConfigComponent { public String b(String s) { return config(s); } }
class ivd extends ConfigComponent { public String a(String s) { return config(s); } }
/**
 * n is the only method this class adds, and config stays callable as well because it is public in
 * the base class.
 */
class mvd extends ConfigComponent { public String n(String s) { return config(s); } }
class svd extends ConfigComponent { public String a(String s) { return config(s); } }
/**
 * i is also the method name in uxd and wxd, yet each object still keeps its own map.
 */
class pvd extends ConfigComponent { public String i(String s) { return config(s); } }
class rvd extends ConfigComponent { public String a(String s) { return config(s); } }
class tvd extends ConfigComponent { public String a(String s) { return config(s); } }
class uvd extends ConfigComponent { public String b(String s) { return config(s); } }
class wvd extends ConfigComponent { public String a(String s) { return config(s); } }
class xvd extends ConfigComponent { public String a(String s) { return config(s); } }
class yvd extends ConfigComponent { public String c(String s) { return config(s); } }
class zvd extends ConfigComponent { public String a(String s) { return config(s); } }
class bwd extends ConfigComponent { public String a(String s) { return config(s); } }
class awd extends ConfigComponent { public String a(String s) { return config(s); } }
class cwd extends ConfigComponent { public String a(String s) { return config(s); } }
class dwd extends ConfigComponent { public String b(String s) { return config(s); } }
class ewd extends ConfigComponent { public String a(String s) { return config(s); } }
class fwd extends ConfigComponent { public String a(String s) { return config(s); } }
class gwd extends ConfigComponent { public String a(String s) { return config(s); } }
class hwd extends ConfigComponent { public String a(String s) { return config(s); } }
class iwd extends ConfigComponent { public String a(String s) { return config(s); } }
class jwd extends ConfigComponent { public String a(String s) { return config(s); } }
/**
 * f is also used by zwd and axd; a setting written through one of these classes is not visible
 * through another.
 */
class kwd extends ConfigComponent { public String f(String s) { return config(s); } }
class lwd extends ConfigComponent { public String a(String s) { return config(s); } }
/**
 * m forwards a null argument as well, and config then throws NullPointerException.
 */
class mwd extends ConfigComponent { public String m(String s) { return config(s); } }
class owd extends ConfigComponent { public String a(String s) { return config(s); } }
class pwd extends ConfigComponent { public String b(String s) { return config(s); } }
class exd extends ConfigComponent { public String a(String s) { return config(s); } }
class qwd extends ConfigComponent { public String b(String s) { return config(s); } }
class rwd extends ConfigComponent { public String b(String s) { return config(s); } }
class swd extends ConfigComponent { public String a(String s) { return config(s); } }
class twd extends ConfigComponent { public String a(String s) { return config(s); } }
class uwd extends ConfigComponent { public String a(String s) { return config(s); } }
class vwd extends ConfigComponent { public String a(String s) { return config(s); } }
class wwd extends ConfigComponent { public String a(String s) { return config(s); } }
class fxd extends ConfigComponent { public String a(String s) { return config(s); } }
class xwd extends ConfigComponent { public String a(String s) { return config(s); } }
class gxd extends ConfigComponent { public String a(String s) { return config(s); } }
class ywd extends ConfigComponent { public String a(String s) { return config(s); } }
class zwd extends ConfigComponent { public String f(String s) { return config(s); } }
class dxd extends ConfigComponent { public String b(String s) { return config(s); } }
class axd extends ConfigComponent { public String f(String s) { return config(s); } }
class bxd extends ConfigComponent { public String b(String s) { return config(s); } }
class cxd extends ConfigComponent { public String b(String s) { return config(s); } }
class hxd extends ConfigComponent { public String a(String s) { return config(s); } }
class mxd extends ConfigComponent { public String a(String s) { return config(s); } }
class ixd extends ConfigComponent { public String a(String s) { return config(s); } }
/**
 * Writing "Level=" through b stores an empty value, and a later b("Level") returns "" just as it
 * would for an unset name.
 */
class jxd extends ConfigComponent { public String b(String s) { return config(s); } }
class kxd extends ConfigComponent { public String b(String s) { return config(s); } }
class lxd extends ConfigComponent { public String a(String s) { return config(s); } }
class nxd extends ConfigComponent { public String b(String s) { return config(s); } }
class oxd extends ConfigComponent { public String b(String s) { return config(s); } }
class pxd extends ConfigComponent { public String a(String s) { return config(s); } }
class qxd extends ConfigComponent { public String a(String s) { return config(s); } }
class rxd extends ConfigComponent { public String b(String s) { return config(s); } }
class sxd extends ConfigComponent { public String b(String s) { return config(s); } }
class txd extends ConfigComponent { public String a(String s) { return config(s); } }
/**
 * Like pvd and wxd, uxd exposes i, and reading a name before any write returns "".
 */
class uxd extends ConfigComponent { public String i(String s) { return config(s); } }
class wxd extends ConfigComponent { public String i(String s) { return config(s); } }
class vxd extends ConfigComponent { public String b(String s) { return config(s); } }
class xxd extends ConfigComponent { public String a(String s) { return config(s); } }
class yxd extends ConfigComponent { public String a(String s) { return config(s); } }
class zxd extends ConfigComponent { public String a(String s) { return config(s); } }
class ayd extends ConfigComponent { public String a(String s) { return config(s); } }
/**
 * Like every class here, byd adds no state of its own; all of its settings live in the map it
 * inherits from ConfigComponent.
 */
class byd extends ConfigComponent { public String a(String s) { return config(s); } }
