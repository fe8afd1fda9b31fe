// Stand-in for the splash advert library's callback (not served by any registry).
// The advert service is not rebuilt; SplashView only ever calls onFailed.
package com.ido.news.splashlibrary.callback;

public interface SplashCallBack {
    void onSuccess();

    void onFailed();

    void onSkip();

    void onClick();
}
