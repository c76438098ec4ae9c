/*
 * Declares five static native hooks, each taking a Class and returning nothing; both annotations
 * ask the JVM to leave their frames out of stack traces, so a trace from inside one starts at its
 * caller.
 */
package GarteVex.hidden;

import java.lang.invoke.LambdaForm$Hidden;

import jdk.internal.vm.annotation.Hidden;

public class Hidden0 {
    // Class-initialization hooks; the bodies are supplied by native code.
    @LambdaForm$Hidden
    @Hidden
    public native static void special_clinit_0_250(Class aClass);

    /**
     * Until a native body is linked, calling any of these throws UnsatisfiedLinkError.
     */
    @LambdaForm$Hidden
    @Hidden
    public native static void special_clinit_1_20(Class aClass);

    @LambdaForm$Hidden
    @Hidden
    public native static void special_clinit_2_20(Class aClass);

    @LambdaForm$Hidden
    @Hidden
    public native static void special_clinit_3_20(Class aClass);

    @LambdaForm$Hidden
    @Hidden
    public native static void special_clinit_4_20(Class aClass);
}
