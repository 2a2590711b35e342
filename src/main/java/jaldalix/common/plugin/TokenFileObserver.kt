/*
 * Watches one directory for every file event and passes each event to MetasecManager.trySetToken,
 * handing over itself so a success can stop watching.
 */
package jaldalix.common.plugin

import android.os.FileObserver
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

class TokenFileObserver internal constructor(dir: String): FileObserver(
    dir,
    FileObserver.ALL_EVENTS // 监控全部事件
) {

    override fun onEvent(event: Int, path: String?) {
        ALogger.i("MetasecService", "watchToken event: $event, path: $path")
        MetasecManager.trySetToken(this)
    }
}
