/*
 * Contract for a view that can be checked and reports an integer status.
 */
package com.valvaza.news.view;

public interface CheckableView {

    void setChecked(boolean checked);

    int getStatus();

}
