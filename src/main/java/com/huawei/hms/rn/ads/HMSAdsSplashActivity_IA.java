/*
 * An empty final class: it has no fields or methods and cannot be subclassed.
 */
package com.huawei.hms.rn.ads;

public final class HMSAdsSplashActivity_IA {
}
