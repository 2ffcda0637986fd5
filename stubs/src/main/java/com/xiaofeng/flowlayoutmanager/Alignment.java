/* Stand-in for com.xiaofeng.flowlayoutmanager.Alignment (FlowLayoutManager), which no registry here serves: how a row's items are aligned. */
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    LEFT
}
