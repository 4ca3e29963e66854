/*
 * Callbacks a screen implements to show loading, a saved draft, or an error.
 */
package com.valvaza.news.view;

public interface ApplyView {
	void showLoading();
	void showDraftSaved();
	void showError();
}
