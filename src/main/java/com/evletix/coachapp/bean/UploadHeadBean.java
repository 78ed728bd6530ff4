/*
 * Declares no fields or methods, so it has no behaviour of its own.
 */
package com.evletix.coachapp.bean;

public class UploadHeadBean {
}
