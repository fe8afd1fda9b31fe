// Stand-in for the splash advert library's view (not served by any registry).
// No advert is loaded: show() reports at once that none is available, so the caller moves on.
package com.ido.news.splashlibrary.view;

public class SplashView {
    private final SplashViewBuilder builder;

    SplashView(SplashViewBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        if (builder.callBack != null) {
            builder.callBack.onFailed();
        }
    }
}
