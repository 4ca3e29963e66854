/*
 * Declares one callback, reload, for a view that can be asked to load its content again.
 */
package com.valvaza.news.channel.view2;

public interface ReloadView {
    void reload();
}
