// Stand-in for React Native's ReactHost (not served; its core is native): the new architecture's
// host. In this stand-in every module runs through ReactNativeHost's ReactInstanceManager, so this
// host holds nothing of its own.
package com.facebook.react

interface ReactHost
