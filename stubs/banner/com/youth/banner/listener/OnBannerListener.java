// Stand-in for Banner 1.4.x (not the library's code): called with the page index when a banner page
// is clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
