// Stand-in for Adflex's ad request (no ad service here).
package vn.adflex.ads;

public class AdsRequest {
}
