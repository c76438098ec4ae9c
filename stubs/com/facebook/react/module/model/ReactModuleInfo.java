// Stand-in for React Native's ReactModuleInfo (not served; its core is native): what a package
// declares about one of its modules.
package com.facebook.react.module.model;

import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public class ReactModuleInfo {
  private final String mName;
  private final String mClassName;
  private final boolean mCanOverrideExistingModule;
  private final boolean mNeedsEagerInit;
  private final boolean mIsCxxModule;
  private final boolean mIsTurboModule;

  public ReactModuleInfo(
      String name,
      String className,
      boolean canOverrideExistingModule,
      boolean needsEagerInit,
      boolean isCxxModule,
      boolean isTurboModule) {
    mName = name;
    mClassName = className;
    mCanOverrideExistingModule = canOverrideExistingModule;
    mNeedsEagerInit = needsEagerInit;
    mIsCxxModule = isCxxModule;
    mIsTurboModule = isTurboModule;
  }

  public static boolean classIsTurboModule(Class<?> clazz) {
    return TurboModule.class.isAssignableFrom(clazz);
  }
}
