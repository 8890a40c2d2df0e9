/*
 * Stand-in for the crash-reporting kit, which no package registry serves. It is only handed to
 * the Fabric stand-in at start-up and sends no reports.
 */
package com.crashlytics.android;

public class Crashlytics {
}
