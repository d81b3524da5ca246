/*
 * Callback contract for popup code; every one of its nine methods takes the BasePopupView
 * involved, so one implementation can serve several popups and tell them apart.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {

    void a(BasePopupView popupView);

    boolean b(BasePopupView popupView);

    void c(BasePopupView popupView);

    void d(BasePopupView popupView, int value, float percent, boolean upOrLeft);

    void e(BasePopupView popupView, int position);

    void f(BasePopupView popupView);

    void g(BasePopupView popupView);

    void h(BasePopupView popupView);

    void i(BasePopupView popupView);

}
