/*
 * Lets a view be handed its presenter, whose type is T.
 */
package com.welravel.ejty.pages.mainPage

interface IBaseView<T> {
    fun setPresenter(presenter: T)
}
