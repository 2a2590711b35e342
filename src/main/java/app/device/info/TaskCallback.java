/*
 * Empty Callback implementation; it adds no behaviour.
 */
package app.device.info;

final class TaskCallback implements TaskStarter.Callback {
}
