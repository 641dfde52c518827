/*
 * Callback through which the game reports numbered state changes to a listener.
 */
package snail.lianliankan;

public interface OnStateListener {	
	/* 游戏状态改变的回调函数 */
    void OnStateChanged(int StateMode);
}
