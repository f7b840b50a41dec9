package player.events2;

import android.view.View;

import java.util.List;

/**
 * This is a contract only; whether getViews returns a live list or a copy depends on the
 * implementation.
 */
public interface ViewRegistry {

    /**
     * 添加视图
     *
     * @param view 视图
     */
    void addView(View view);

    /**
     * 移除视图
     *
     * @param view 视图
     */
    void removeView(View view);

    /**
     * 获取视图列表
     *
     * @return 视图列表
     */
    List<View> getViews();

    /**
     * 移除所有视图
     */
    void removeAll();
}
