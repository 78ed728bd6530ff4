/*
 * Pairs an integer event code with an optional payload of type T. Both constructors set the code,
 * so the initial -1 is always overwritten, and the one-argument constructor leaves data null.
 */
package com.evletix.coachapp.event;

public class EventCenter<T> {
    private int eventCode = -1;
    private T data;

    public EventCenter(int eventCode) {
        this.eventCode = eventCode;
    }

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public T getData(){
        return data;
    }

    public int getEventCode() {
        return eventCode;
    }
}
