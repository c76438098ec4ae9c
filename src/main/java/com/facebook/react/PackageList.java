package com.facebook.react;

import com.brarira.BrariraPackage;
import com.evmetec.analytics.raianalytics.RaiAnalyticsPackage;
import com.miledor.MileDorPackage;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The autolinking list that a React Native build generates from the app's dependencies: one
 * ReactPackage per React Native library that ships native code.
 */
public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new BrariraPackage(),
      new MileDorPackage(),
      new RaiAnalyticsPackage()
    ));
  }
}
