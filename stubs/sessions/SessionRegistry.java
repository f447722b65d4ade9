// Stand-in for the ad-measurement SDK's session registry; not the real SDK.
package sessions;

import adtracking.TrackedSession;

import java.util.ArrayList;
import java.util.Collection;

public final class SessionRegistry {
    public static SessionRegistry instance;
    private final ArrayList<TrackedSession> sessions = new ArrayList<>();

    public static void register(TrackedSession session) {
        if (instance == null) {
            instance = new SessionRegistry();
        }
        instance.sessions.add(session);
    }

    public Collection<TrackedSession> getSessions() {
        return sessions;
    }
}
