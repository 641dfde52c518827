/*
 * Callbacks for changes in the refresh and tip counts, the score and the gate number.
 */
package snail.lianliankan;

public interface OnToolsChangeListener {
	/*刷新、提示道具以及分数、关卡的变化情况*/
    void onRefreshChanged(int refresh);   
    void onTipChanged(int tips);  
    void onScoreChanged(int score);
    void onGateChaged(int gate);
}
