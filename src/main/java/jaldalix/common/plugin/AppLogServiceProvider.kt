/*
 * Function object that looks up the app log service from ServiceManager on each call;
 * AppLogServiceHolder passes it to lazy.
 */
package jaldalix.common.plugin

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

/**
 * AppLogService 懒加载 Provider。
 */
object AppLogServiceProvider : () -> IAppLogService {
    override fun invoke(): IAppLogService {
        return ServiceManager.getService(IAppLogService::class.java)
    }
}
