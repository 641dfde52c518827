/*
 * Callback that receives the game's remaining time.
 */
package snail.lianliankan;

public interface OnTimerListener {	
	/*时间剩余长度*/
    void onTimer(int leftTime);
}
