/*
 * Callbacks that show the empty, loading and error states of a screen.
 */
package com.valvaza.news.view;

public interface MediaView2 {
	public void showEmpty();
	public void showLoading();
	public void showError();
}
