// Stand-in for Adflex's ad base type (no ad service here).
package vn.adflex.ads;

public class Ads {
}
