// Stand-in host's emulator detection service (the host's IEmulatorDetectionService implementation): counts the calls.
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.common.plugin.emulator.IEmulatorDetectionService;

import java.util.concurrent.atomic.AtomicInteger;

public class DefaultEmulatorDetectionService implements IEmulatorDetectionService {
    /** How many times detectAndReport was called. */
    public final AtomicInteger detectCount = new AtomicInteger();

    @Override
    public void detectAndReport() {
        detectCount.incrementAndGet();
    }
}
