/*
 * A final, memberless class; the code here gives it no behaviour or state.
 */
package com.velrezo.googlecast;

public final class GoogleCastOptionsProvider_IA {
}
