/*
 * Pair of callbacks that show and hide a loading indicator.
 */
package com.valvaza.news.view;

public interface LoadingView {

	void showLoading();

	void hideLoading();
}
