/*
 * A final class with no members beyond its implicit default constructor.
 */
package com.solsavia;

public final class VolumeManagerModule_IA {
}
