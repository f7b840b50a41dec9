/*
 * Before each layout computation, this node queues a block that runs later on the native side.
 * There it looks up its own view by react tag and calls onLayoutRequested, ignoring views of other
 * types. No block is queued when UIManagerModule cannot be obtained.
 */
package app.layout

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.LayoutShadowNode
import com.facebook.react.uimanager.NativeViewHierarchyManager
import com.facebook.react.uimanager.NativeViewHierarchyOptimizer
import com.facebook.react.uimanager.UIManagerModule

/**
 * Shadow node that notifies its [LayoutAwareView] from a UI block queued before each layout pass.
 */
class LayoutNotifyShadowNode(private val mContext: ReactContext) : LayoutShadowNode() {
  private fun notifyViewLayout(
    node: LayoutNotifyShadowNode,
    nativeViewHierarchyManager: NativeViewHierarchyManager
  ) {
    val view = nativeViewHierarchyManager.resolveView(node.reactTag)
    if (view is LayoutAwareView) {
      view.onLayoutRequested()
    }
  }

  /**
   * The base layout preparation runs first, and each pass queues its own block, so repeated passes
   * give repeated notifications.
   */
  override fun onBeforeLayout(nativeViewHierarchyOptimizer: NativeViewHierarchyOptimizer) {
    super.onBeforeLayout(nativeViewHierarchyOptimizer)

    val uiManagerModule = mContext.getNativeModule(UIManagerModule::class.java)
    if (uiManagerModule != null) {
      // The block captures this node and resolves the view only when the block runs, not when it
      // is queued.
      uiManagerModule.addUIBlock({ nativeViewHierarchyManager ->
        notifyViewLayout(
          this@LayoutNotifyShadowNode,
          nativeViewHierarchyManager
        )
      })
    }
  }
}
