/*
 * Contract for a view that can be enabled or disabled and reports a count.
 */
package com.valvaza.news.view;

public interface CountView {

    void setEnabled(boolean enabled);

    /**
     * @return 返回个数大小
     */
    int getCount();
}
