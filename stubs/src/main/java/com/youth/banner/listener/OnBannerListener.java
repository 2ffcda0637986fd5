/* Stand-in for com.youth.banner.listener.OnBannerListener (youth banner 1.4 API): told the position of a clicked page. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
