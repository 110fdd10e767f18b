/*
 * Supplies the React Native host with its package list: the core shell package, the JPush package
 * and the update package, in that order.
 */
package com.facebook.react;

import cn.jiguang.plugins.push.JPushPackage;
import cn.reactnative.modules.update.UpdatePackage;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The packages of the autolinked React Native libraries.
 */
public class PackageList {
    /**
     * The host argument is not stored, so the packages returned do not depend on it.
     */
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        // Each call makes new package instances in a new mutable list, so a caller can append its
        // own packages.
        return new ArrayList<>(Arrays.asList(
                new MainReactPackage(),
                new JPushPackage(),
                new UpdatePackage()
        ));
    }
}
