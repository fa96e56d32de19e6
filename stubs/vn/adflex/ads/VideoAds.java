// Stand-in for Adflex's video ad (no ad service here).
package vn.adflex.ads;

public class VideoAds extends Ads {
}
