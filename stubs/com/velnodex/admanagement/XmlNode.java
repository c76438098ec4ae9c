// Stand-in for the ad-insertion SDK's XmlNode (the SDK is not served): an element of a break's
// VMAP extensions.
package com.velnodex.admanagement;

import java.util.ArrayList;
import java.util.List;

public class XmlNode {
    private final List<XmlNode> mChildren = new ArrayList<>();

    public List<XmlNode> getChildren() {
        return mChildren;
    }

    public void addChild(XmlNode child) {
        mChildren.add(child);
    }
}
