package com.facebook.react;

import java.util.ArrayList;

/**
 * The autolinking list that a React Native build generates from the app's dependencies: one
 * ReactPackage per React Native library that ships native code. None of the libraries whose code
 * the tree holds has its package in the build yet.
 */
public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
