// Stand-in for the host's emulator detection service interface (host SDK, plugin.emulator).
package com.bytedance.ttgame.tob.common.plugin.emulator;

public interface IEmulatorDetectionService {
    void detectAndReport();
}
