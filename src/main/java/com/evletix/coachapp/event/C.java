/*
 * Integer codes that identify app events, kept as constants in the nested EventCode class; each of
 * the six values is distinct.
 */
package com.evletix.coachapp.event;

public final class C {
    public static final class EventCode {
        public final static int UNREAD_COUNT = 0x111111;
        public final static int PROFILE_EDITED = 0x222222;
        public final static int AVATAR_CHANGED = 0x333333;
        public final static int MESSAGE_READ = 0x444444;
        public final static int MEMBERS_ASSIGNED = 0x555555;
        public final static int CLASS_ENDED = 0x666666;
    }
}
