package com.solbevio.mode;

/** One pushed message; JsonPushInfo lists them. */
public class PushInfo {
}
