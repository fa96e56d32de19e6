// Stand-in for Adflex's load error codes (no ad service here).
package vn.adflex.ads;

public enum ErrorCode {
	NO_FILL
}
