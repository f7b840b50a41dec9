package player.events2;

import com.google.android.exoplayer2.LoadControl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PreloadController {
    /**
     * 设置LoadControl
     *
     * @param loadControl 加载控制器，可为 null
     */
    void setLoadControl(@Nullable LoadControl loadControl);

    /**
     * 获取加载控制器
     *
     * @return 加载控制器
     */
    @NonNull
    LoadControl getLoadControl();

    /**
     * 是否启用无块预加载
     *
     * @return 是否启用无块预加载
     */
    boolean isChunkLessPreparationEnabled();

    /**
     * 启用无块预加载
     */
    void enableChunkLessPreparation();
}
