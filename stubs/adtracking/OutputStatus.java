// Stand-in for the ad-measurement SDK's output device status; not the real SDK.
package adtracking;

public enum OutputStatus { UNKNOWN, NOT_DETECTED }
