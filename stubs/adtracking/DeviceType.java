// Stand-in for the ad-measurement SDK's device type; not the real SDK.
package adtracking;

public enum DeviceType { MOBILE, CTV, OTHER }
