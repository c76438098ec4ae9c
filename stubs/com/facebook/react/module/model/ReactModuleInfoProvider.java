// Stand-in for React Native's ReactModuleInfoProvider (not served; its core is native): a package's
// module declarations by JavaScript name.
package com.facebook.react.module.model;

import java.util.Map;

public interface ReactModuleInfoProvider {
  Map<String, ReactModuleInfo> getReactModuleInfos();
}
