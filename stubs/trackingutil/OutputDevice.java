// Stand-in for the ad-measurement SDK's output device status holder; not the real SDK.
package trackingutil;

import adtracking.OutputStatus;

public final class OutputDevice {
    public static OutputStatus status = OutputStatus.UNKNOWN;
}
