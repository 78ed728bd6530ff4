package com.evletix.coachapp.event;

public final class C {
    /**
     * Six distinct codes. Keep them unique so no two events share a value.
     */
    public static final class EventCode {
        public final static int A = 0x111111;
        public final static int B = 0x222222;
        public final static int C = 0x333333;
        public final static int D = 0x444444;
        public final static int E = 0x555555;
        public final static int F = 0x666666;
    }
}
