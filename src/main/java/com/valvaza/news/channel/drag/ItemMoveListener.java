/*
 * Adapter callback that receives a dragged item's old and new positions.
 */
package com.valvaza.news.channel.drag;

/**
 * item移动调用接口
 */
public interface ItemMoveListener {
    void onItemMove(int oldPosition, int targetPosition);
}
